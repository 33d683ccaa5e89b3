/*
 * Adds a first-run date check to the push setup. On the first start it stores the current time as
 * text under nDate. On later starts it parses that text back, counts whole days since then and
 * shows a toast once at least one full day has passed. This method writes the stored date only
 * once.
 */
package com.game.nc;

import android.content.SharedPreferences;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProApplication extends MyApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sp =getSharedPreferences("com.nc", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The default "0" marks that no date has been stored yet.
		String nDate=sp.getString("nDate", "0");

		Date date=new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDate=df.format(date);

		if (nDate.equals("0")) {
			editor.putString("nDate", currentDate);
			editor.commit();
		}else {
			Date d1 = null;
			Date d2 = null;
			try {
				// Both values go through the same pattern, so precision to the second is kept; a
				// stored value in another format throws ParseException, and no toast is shown.
				d1 = df.parse(nDate);
				d2 = df.parse(currentDate);

				//Calculate the time difference of two dates
				long diff = d2.getTime() - d1.getTime();
				//Calculate the difference between the number of days

				long days = diff / (1000 * 60 * 60 * 24);
				System.out.println("days:"+days);
				// days comes from integer division, so 47 hours between the dates gives 1 and 23
				// hours gives 0.
				if (days>0) {
					Toast.makeText(this, "aaaaaa", 3).show();
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}		

		}
	}
}
