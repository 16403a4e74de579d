/*
 * Decides, on each package broadcast, whether to offer moving the changed app to SD card, and if
 * so shows a system-alert dialog. onReceive fills AppConfig with the language, package name and
 * cache directory and defaults "matsomatic" to "yes". It continues only if SYSTEM_PACKAGE_NAME is
 * set, the switch is "yes", no prompt is active, "disclaimer" is "ok" and no move is running. It
 * skips this app itself, any change while settings is in front, and packages signed like the
 * system package. It offers the move only when the manifest allows it and the APK lies under
 * /data/. The chosen package, label and APK path go into AppConfig before showMoveDialog reads
 * them.
 */
package com.brisaro.moveapptosdproplus;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class PackageChangeReceiver extends BroadcastReceiver {
	/**
	 * Assigned in onReceive just before hasSystemSignature, which needs it non-null.
	 */
	private PackageManager packageManager;
	
	public Typeface robotoLight, robotoCondensedLight, robotoMedium, robotoRegular;
	
	/**
	 * Names the cached icon file after the APK path. BigInteger.toString(16) drops leading zeros,
	 * so the name can be under 32 characters, but the same path always gives the same name.
	 * Returns "" if MD5 is unavailable.
	 */
	public static String md5Hex (String message) {     
	    String digest = "";     
	    try {
	         MessageDigest md = MessageDigest.getInstance("MD5");
	         md.update(message.getBytes(), 0, message.length());        
	         digest = new BigInteger(1,md.digest()).toString(16);
	    } catch (NoSuchAlgorithmException e) {          
	         e.printStackTrace();     
	    }     
	    return digest; 
	}
			
	public String getPreference(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(AppConfig.packageName, 0);
	    // Returns "" when the key is missing; getPreferenceValue reads the same file the same way.
	    String valor = setting.getString(key,"");
	    return valor;
	}	
	
	/**
	 * Reads AppConfig.pendingApkPath and pendingAppLabel, which onReceive sets first. The dialog
	 * is a system-alert window, so it can appear without an activity, and it cannot be cancelled,
	 * so only its two buttons close it.
	 */
	public void showMoveDialog(final Context context) {
		
		robotoLight = Typeface.createFromAsset(context.getAssets(),"fonts/robotolight.ttf");
		robotoCondensedLight = Typeface.createFromAsset(context.getAssets(),"fonts/robotocondensedlight.ttf");
		robotoMedium = Typeface.createFromAsset(context.getAssets(),"fonts/robotomedium.ttf");
		robotoRegular = Typeface.createFromAsset(context.getAssets(),"fonts/robotoregular.ttf");
		
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Panel);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setContentView(R.layout.msmile_contextualmovenow);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
		
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
		// Width is AppConfig.dialogWidthPercent percent of the display width. For example, 1080 px at
		// 90 gives 972. The multiply must stay before the integer divide.
		params.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * AppConfig.dialogWidthPercent / 100;
		// Together with FLAG_DIM_BEHIND, this darkens the screen behind the dialog by 55 percent.
		params.dimAmount = 0.55f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// The ids are crossed: the move button is txt2 and the close button txt1.
		TextView moveButton = (TextView) dialog.findViewById(R.id.txt2);
		TextView closeButton = (TextView) dialog.findViewById(R.id.txt1);
		TextView textmje = (TextView) dialog.findViewById(R.id.txtmje);
		TextView textname = (TextView) dialog.findViewById(R.id.txtpackageapp);
		ImageView icon = (ImageView) dialog.findViewById(R.id.imageicon);
		
		textmje.setTypeface(robotoRegular);
		textname.setTypeface(robotoMedium);
		moveButton.setTypeface(robotoMedium);
		closeButton.setTypeface(robotoMedium);	
		
		moveButton.setTextColor(Color.parseColor(AppConfig.colorPrimary));
		
		String apkPath = AppConfig.pendingApkPath;
				
		// Icons are cached in the cache directory under the md5Hex of the APK path. On a miss,
		// cacheAppIcon writes the file before Picasso loads it; if caching fails, the file is
		// still missing.
		File f = new File(AppConfig.cacheDirectory, md5Hex (apkPath));
		
		if (f.exists()) {
			Picasso.with(context).load(f).into(icon);
		} else {
			cacheAppIcon(apkPath,context);
			Picasso.with(context).load(f).into(icon);
		}
		
		textname.setText(AppConfig.pendingAppLabel);
		
		String moveText = "";
		String closeText = "";
		String message = "";
		
		//LABELS

        if (AppConfig.language.equals("es")) {
        	moveText= "MOVER";
        	closeText = "CERRAR";
        	message = "La aplicación puede moverse a la tarjeta SD. ¿Desea hacerlo ahora?";
        	
        } else {
        	message = "The application can be moved to SD card. Do you want it now?";
        	moveText= "MOVE";
        	closeText = "CLOSE";
        }
        
        moveButton.setText(moveText);
		closeButton.setText(closeText);
		textmje.setText(message);
		
		//END OF LABELS		
		
		String closeLabel = closeButton.getText().toString();
		
		// 6000 ms in 1000 ms ticks. It reads closeLabel after the label is set, so it gets the
		// localized text.
		CountDownTimer countDownTimer = new ButtonCountdownTimer(this, 6000L, 1000L, closeButton, closeLabel);
		
		// The move listener gets the timer, dialog and context, while the close listener below
		// gets only the dialog.
		moveButton.setOnClickListener(new ResumeMainClickListener (this, countDownTimer, dialog, context));
				
		closeButton.setOnClickListener(new ReceiverDismissClickListener (this, dialog));
		
		// Started only after both listeners are attached.
		countDownTimer.start();		
		
	}
	
    public void savePreference(String id, String value, Context context) {
        SharedPreferences.Editor matseditor = context.getSharedPreferences(AppConfig.packageName, 0).edit();
        matseditor.putString(id,value);
        matseditor.commit();
    }	
	
	/**
	 * Compares the first signature of the package with that of the package named in
	 * SYSTEM_PACKAGE_NAME. If either package is not found, NameNotFoundException leaves the result
	 * false.
	 */
	public boolean hasSystemSignature (String packageName, Context context) {
		boolean issystem = false;
		 try {
	     	PackageInfo pkghere = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
	     	PackageInfo pkgsys = packageManager.getPackageInfo(getPreferenceValue("SYSTEM_PACKAGE_NAME",context), PackageManager.GET_SIGNATURES);
	     	if (pkghere != null && pkghere.signatures != null) {
	     		if (pkgsys.signatures[0].equals(pkghere.signatures[0])){
	     			issystem = true;
	     		}
	     	}
	     } catch (PackageManager.NameNotFoundException e) {}
		 
		 return issystem;
	}	
	
    //Get foreground package name //
    
	public String getForegroundPackage(Context context) {
		// Above KITKAT_WATCH it takes the first running process's name; before that, the base
		// activity package of the top task. onReceive compares the result with
		// "com.android.settings".
		String foreground = "";
		  ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
		 	foreground = activityManager.getRunningAppProcesses().get(0).processName;
		  } else {
			  List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
			  foreground = services.get(0).baseActivity.getPackageName();
		  }	

	     return foreground;
	}	
	
	/**
	 * Returns the APK's sourceDir, or "" on any failure; onReceive's "/data/" check then rejects
	 * "".
	 */
	public String getApkPath(Context context, String packageName) {
	    String myDir = "";
	    try {
	        ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(
	                packageName, 0).applicationInfo;
	        myDir = appInfo.sourceDir;
	    } catch (Exception ignore) {
	    }
	    return myDir;
	}
	
	public String getPreferenceValue(String key, Context context) {
		SharedPreferences setting = context.getSharedPreferences(AppConfig.packageName, 0);
	    String valor = setting.getString(key,"");
	    return valor;
	}
	
	/**
	 * Writes the icon of the APK archive at path as a PNG. sourceDir and publicSourceDir are set
	 * to path so loadIcon can read the archive's resources. Returns the file path only when it
	 * wrote the file, and "" if the file existed or anything failed, including an icon that is not
	 * a BitmapDrawable.
	 */
	public String cacheAppIcon (String path, Context context) {

		String cacheresult = "";
		try {
			
			File f = new File(AppConfig.cacheDirectory, md5Hex (path));
			if (!f.exists()) {
			    PackageManager pm = context.getPackageManager();
			    
			    PackageInfo pi = pm.getPackageArchiveInfo(path,0);       
			    
			    pi.applicationInfo.sourceDir = path;       
			    pi.applicationInfo.publicSourceDir = path; 
			
			    BitmapDrawable d = (BitmapDrawable) pi.applicationInfo.loadIcon(pm);
			
			    Bitmap bitmap = d.getBitmap();			
		
				
				FileOutputStream fos = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				cacheresult = f.toString();				
			}
		} catch (Exception e) {
		}		
		
		return cacheresult;
	}
	
	/**
	 * Returns "" when the package is not installed.
	 */
	public String getAppLabel (String packagename, Context context) {
		 PackageManager packman = context.getPackageManager();
		 String appname = "";
		 try{
			 ApplicationInfo ai = context.getPackageManager().getApplicationInfo( packagename, 0);
			 packman.getApplicationIcon(ai);
			 appname = packman.getApplicationLabel(ai).toString();
		 } catch (final PackageManager.NameNotFoundException e) {}
		return appname;
	}
	
	/**
	 * Parses the package's compiled AndroidManifest.xml and looks only at the root manifest tag.
	 * An installLocation of 1 gives false; any other value, a missing attribute or any exception
	 * gives true. For example, installLocation 2 gives true, and an unreadable package also gives
	 * true.
	 */
	public boolean isInstallLocationAllowed (String packageName, Context context) {
		XmlResourceParser parser = null;
		int installLocation = 1;
		boolean result = true;
		
		try {
			parser = context.createPackageContext(packageName, 0).getAssets().openXmlResourceParser("AndroidManifest.xml");
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG: 
						String name = parser.getName();
						if (name.matches("manifest")) {
							
							for (int i=0; i < parser.getAttributeCount(); i++) { 
								
								if(parser.getAttributeName(i).matches("installLocation")) {		
									// parseInt throws on a non-numeric value, which the catch
									// turns into true.
									installLocation = Integer.parseInt(parser.getAttributeValue(i));
									
									switch (installLocation) {
										case 0: //auto
											result = true;
											break;
						
										case 1: //internal
											result = false;
											break;
											
										case 2: //external : force sdcard
											result = true;
											break;
											
										default:
											result = true;
											break;												
									}
		
									// Stops at the first installLocation attribute.
									break;
								} 
							}							
							break;
						} else {
							// the first tag after <manifest> ends the scan
							return result;
						}
				}
				
				eventType = parser.nextToken();
			}		

		} catch (Exception e) {
			result = true;
		} finally {
			// Runs on every path, including the early return inside the loop.
			if (parser != null) parser.close();
		}

		return result;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		// Filled on every broadcast, since the activity may not have run in this process.
		AppConfig.language =  Locale.getDefault().getLanguage().toLowerCase();
		AppConfig.packageName = context.getApplicationContext().getPackageName();
		AppConfig.cacheDirectory = context.getCacheDir().toString();
		
		// On first run the prompt defaults to on.
		if (getPreferenceValue("matsomatic",context).equals("")) {
    		savePreference("matsomatic", "yes", context);
    	}
		
		// Nothing happens until SYSTEM_PACKAGE_NAME is stored, because hasSystemSignature depends
		// on it.
		if (getPreferenceValue("SYSTEM_PACKAGE_NAME",context).equals("")) {
			return;
		}

        if (!getPreferenceValue("matsomatic",context).equals("yes")) {
        	return;
        } 		
        
		// Set true below before the dialog shows; while it stays true, later broadcasts are
		// ignored.
		if (!AppConfig.movePromptActive) {
			
	     	if (getPreference(context, "disclaimer").equals("ok")) {  
				
				if (AppConfig.moveRunning) {
	        		return;
	        	}  
				
				// The intent data has the form "package:name", so for "package:com.example.app"
				// this gives "com.example.app".
				String changedPackage = intent.getData().toString().replace("package:", "").trim();
				
				if (changedPackage.equals(AppConfig.packageName)) {
					return;					
				}
				
				String foreground = getForegroundPackage(context).trim();

				
				if (foreground.equals("com.android.settings")) {
					return;
				}				
				
				packageManager = context.getPackageManager();
				
		          if (!hasSystemSignature (changedPackage,context)) {	
		        	 String apkfile = getApkPath(context, changedPackage);
		         	 boolean offerMove = false;
		         	 
		         	boolean isAllowed = isInstallLocationAllowed (changedPackage,context);
		         	 
		         	// A move is offered only when the manifest permits it and the APK is under
		         	// /data/. A path elsewhere, or "", gives no offer.
		         	if (isAllowed) {
		         		if (apkfile.startsWith("/data/")) {
		         			offerMove = true;
		         		}
			     	} else {
			     		offerMove = false;
			     	}	         	 
		          
		     	 
			     	if (offerMove) { 
		
			    		// Stored before showMoveDialog, which reads these AppConfig fields.
			    		AppConfig.movePromptActive = true;
			    		AppConfig.pendingPackageName = changedPackage;
			    		AppConfig.pendingAppLabel = getAppLabel(changedPackage,context);
			    		AppConfig.pendingApkPath = apkfile;

			    		showMoveDialog(context);					
			    	} 					    	 
		          }
		      }
		 }
	}
}
