// Stands for an ad service type (not rebuilt); only used as a field's type.
package com.google.android.gms.ads;

public final class g {
}
