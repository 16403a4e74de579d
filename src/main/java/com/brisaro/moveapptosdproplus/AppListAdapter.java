/*
 * Binds one row of the app list for whichever storage view is selected. The activity's
 * storageSelection chooses between parallel per-position lists and arrays on MainActivity: names,
 * APK paths, install-location codes, storage types and selection flags. Each of these must hold an
 * entry for every adapter position. Rows are inflated once and reused through an AppItemViewHolder
 * tag. Each bind sets the selection highlight, a colored location subtitle, the title and a cached
 * icon, and attaches an ItemInfoClickListener that opens the app's details.
 */
package com.brisaro.moveapptosdproplus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

class AppListAdapter extends ArrayAdapter
{
  final MainActivity activity;

  public AppListAdapter(MainActivity activity, Context context, int textViewResourceId, List objects)
  {
    super(context, textViewResourceId, objects);
    this.activity = activity;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView;
    AppItemViewHolder holder;
    // A null convertView means no row is available for reuse, so the layout is inflated and its
    // views are cached in a holder stored as the tag. Otherwise the holder comes back from the
    // tag.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      rowView = inflater.inflate(R.layout.msmile_itemapp, parent, false);
      holder = new AppItemViewHolder(this.activity);

      holder.title = ((TextView)rowView.findViewById(R.id.txttitle));

      holder.icon = ((ImageView)rowView.findViewById(R.id.txticon));
      holder.iconlock = ((ImageView)rowView.findViewById(R.id.imagencandado));
      holder.botoninfo = ((LinearLayout)rowView.findViewById(R.id.botoninfo));
      holder.subtitle = ((TextView)rowView.findViewById(R.id.txtsubtitle));
      holder.fondo = ((LinearLayout)rowView.findViewById(R.id.fondo));
      rowView.setTag(holder);
    }
    else {
      rowView = convertView;
      holder = (AppItemViewHolder)rowView.getTag();
    }
    // Selection "2" reads the phone flags and "1" the SD flags, both indexed by position. Every
    // bind sets the background, so a recycled row never keeps another app's highlight.
    if (this.activity.storageSelection.equals("2"))
      if (this.activity.selectedPhoneApps[position])
        holder.fondo.setBackgroundColor(Color.parseColor(AppConfig.colorBackgroundLight));
      else {
        holder.fondo.setBackgroundColor(Color.TRANSPARENT);
      }

    if (this.activity.storageSelection.equals("1"))
    {
      if (this.activity.selectedSdApps[position])
        holder.fondo.setBackgroundColor(Color.parseColor(AppConfig.colorBackgroundLight));
      else {
        holder.fondo.setBackgroundColor(Color.TRANSPARENT);
      }
    }

    holder.title.setTypeface(this.activity.regularFont);
    holder.subtitle.setTypeface(this.activity.regularFont);
    // The position is stored on the info button as well as in its listener.
    holder.botoninfo.setTag(Integer.valueOf(position));
    // A new listener is made on every bind because a recycled row now stands for a different
    // position.
    holder.botoninfo.setOnClickListener(new ItemInfoClickListener(this, position));

    // The code is read from the same storage's list as the flags above, so storageSelection "1"
    // must pair with the SD lists throughout.
    int iLocation = -1;
    if (this.activity.storageSelection.equals("1"))
      iLocation = ((Integer)this.activity.sdInstallLocations.get(position)).intValue();
    else {
      iLocation = ((Integer)this.activity.phoneInstallLocations.get(position)).intValue();
    }

    // Install location codes 1, 2 and 3 give the movable, immovable and possibly-movable prefixes;
    // any other code leaves the prefix empty. language "es" selects the Spanish text.
    String locstring = "";
    switch (iLocation) {
    case 1:
      if (!AppConfig.language.equals("es"))
        locstring = "Movable to ";
      else locstring = "Movible a ";
      holder.subtitle.setTextColor(Color.parseColor(AppConfig.colorSuccess));
      break;
    case 2:
      if (!AppConfig.language.equals("es"))
        locstring = "Immovable to ";
      else locstring = "Inamovible a ";

      holder.subtitle.setTextColor(Color.parseColor(AppConfig.colorError));
      break;
    case 3:
      if (!AppConfig.language.equals("es")) {
        locstring = "Could be movable to ";
      }
      else {
        locstring = "Podría moverse a ";
      }
      holder.subtitle.setTextColor(Color.parseColor(AppConfig.colorPrimaryDark));
      break;
    }

    // The prefix gets a storage suffix: code 1 with storage type "2" reads "Movable to SD" in
    // English, and "Movible a Teléfono" in Spanish for any other type.
    if (storageTypeAt(position).equals("2")) {
      holder.subtitle.setText(locstring + "SD");
    }
    else if (!AppConfig.language.equals("es"))
      holder.subtitle.setText(locstring + "Phone");
    else {
      holder.subtitle.setText(locstring + "Teléfono");
    }

    // The APK path serves only as the icon cache key below.
    String apkPath = "";
    if (this.activity.storageSelection.equals("1")) {
      holder.title.setText((String)this.activity.sdAppNames.get(position));
      apkPath = (String)this.activity.sdAppPaths.get(position);
    }
    else {
      apkPath = (String)this.activity.phoneAppPaths.get(position);
      holder.title.setText((String)this.activity.phoneAppNames.get(position));
    }

    // Icons are cached under the MD5 hex of the APK path. With no cached file, the row shows no
    // icon.
    File cacheicon = new File(AppConfig.cacheDirectory, MainActivity.md5Hex(apkPath));
    if (cacheicon.exists())
    {
      // Picasso loads the cached file off the UI thread and sets it into the icon view once
      // decoded.
      Picasso.with(this.activity.getApplicationContext()).load(cacheicon).into(holder.icon);
    }
    else {
      // Clearing the drawable keeps a recycled row from showing the previous app's icon.
      holder.icon.setImageDrawable(null);
    }
    return rowView;
  }

  // "2" marks an app stored on the SD card, anything else the phone
  private String storageTypeAt(int position)
  {
    // Chooses the SD list for selection "1" and the phone list otherwise, at the same position as
    // the other lists.
    String storageType = "";
    if (this.activity.storageSelection.equals("1"))
      storageType = (String)this.activity.sdStorageTypes.get(position);
    else {
      storageType = (String)this.activity.phoneStorageTypes.get(position);
    }
    return storageType;
  }
}
