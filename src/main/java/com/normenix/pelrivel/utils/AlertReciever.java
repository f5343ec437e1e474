/*
 * Schedules and fires shift alerts. On boot, it reschedules every shift whose repeat alert is
 * active. When its own alarm fires, it posts a notification for the shift and schedules that
 * shift's next alert, so each alert sets up the one after it. All alarm PendingIntents share the
 * same action and class and use the shift id as the request code. Because extras take no part in
 * matching, SetAlarm, setNextAlarm and CancelAlarm all address the same pending alarm for a shift.
 */
package com.normenix.pelrivel.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.ui.AddActivity;
import com.normenix.pelrivel.wt.Shift;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class AlertReciever extends BroadcastReceiver {

	public static final String PELRIVEL_SET_ALARM = "com.normenix.pelrivel.set_alarm";

	private static final String CHANNEL_ID = "shift_alerts";

	// Android 12 and later require the mutability flag on every PendingIntent.
	private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

	ProviderQueries pq;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (context != null) {
			// Alarms set by AlarmManager are lost when the device restarts, which is why the boot
			// broadcast reschedules them.
			pq = new ProviderQueries(context);

			if (intent != null && intent.getAction() != null) {

				// restore alerts
				if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
					restarAlerts(context);
				}

				// set notifications
				if (intent.getAction().equals(PELRIVEL_SET_ALARM)) {
					setNotification(context, intent);
				}

			}
		}
	}

	private void restarAlerts(Context context) {
		pq = new ProviderQueries(context);
		ArrayList<Shift> shifts = pq.getShifts();

		// Shifts without an active repeat alert are skipped, and a null next time is ignored
		// inside SetAlarm.
		for (Shift current : shifts) {
			if (current.getRepeatAlert().isActive()) {
				SetAlarm(context, current.getRepeatAlert().getNextAlert(),
						current);
			}
		}
	}

	/**
	 * Sets an alarm for the shift at the given time.
	 */
	public void SetAlarm(Context context, DateTime when, Shift shift) {

		if (when != null) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlertReciever.class);
			intent.putExtra("id", shift.getId());
			intent.putExtra("shift_name", shift.getName());
			// The notification's title, as setNextAlarm puts it.
			intent.putExtra("work_name", new ProviderQueries(context).workById(shift.getWorkId()).getName());
			intent.setAction(PELRIVEL_SET_ALARM);

			// The shift id is cast to int to serve as the request code. With FLAG_UPDATE_CURRENT,
			// setting the alarm again replaces the extras and the earlier time.
			PendingIntent pi = PendingIntent.getBroadcast(context,
					(int) shift.getId(), intent,
					FLAGS);
			am.set(AlarmManager.RTC_WAKEUP, when.getMillis(), pi);
		}
	}

	public void CancelAlarm(Context context, long shiftId) {
		// No extras are needed, because the intent only has to match the scheduled one by action,
		// class and request code.
		Intent intent = new Intent(context, AlertReciever.class);
		intent.setAction(PELRIVEL_SET_ALARM);

		PendingIntent sender = PendingIntent.getBroadcast(context,
				(int) shiftId, intent, FLAGS);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(sender);
		// Cancelling the PendingIntent as well as the alarm removes the pending alarm entirely.
		sender.cancel();
	}

	public void setNextAlarm(Context context, Shift shift) {
		pq = new ProviderQueries(context);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlertReciever.class);
		intent.putExtra("id", shift.getId());
		intent.putExtra("shift_name", shift.getName());

		String workName = pq.workById(shift.getWorkId()).getName();

		intent.putExtra("work_name", workName);
		intent.setAction(PELRIVEL_SET_ALARM);

		PendingIntent pi = PendingIntent.getBroadcast(context,
				(int) shift.getId(), intent,
				FLAGS);
		// A null next alert means there is no further alert, and nothing is scheduled.
		DateTime when = shift.getRepeatAlert().getNextAlert();
		if (when != null)
			am.set(AlarmManager.RTC_WAKEUP, when.getMillis(), pi);

	}

	private void setNotification(Context context, Intent intent) {

		// A missing id yields -1, and then nothing is posted.
		long shiftId = intent.getLongExtra("id", -1);
		if (shiftId != -1) {
			ProviderQueries pq = new ProviderQueries(context);
			// If the shift has been deleted, no notification appears and no next alarm is set, so
			// the chain of alerts ends.
			Shift next = pq.shiftById(shiftId);
			if (next != null) {
				String shiftName = intent.getStringExtra("shift_name");
				String workName = intent.getStringExtra("work_name");
				String shiftStr = context.getResources().getString(
						R.string.shift);
				String aboutTo = context.getResources().getString(
						R.string.about_to_begin);
				StringBuilder builder = new StringBuilder();
				// The body joins the R.string.shift text, the shift name and the
				// R.string.about_to_begin text with spaces, and the work name is used as the
				// title.
				builder.append(shiftStr).append(" ").append(shiftName)
						.append(" ").append(aboutTo);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context, CHANNEL_ID).setSmallIcon(R.drawable.noti)
						.setContentTitle(workName)
						.setContentText(builder.toString());

				Intent resultIntent = new Intent(context, AddActivity.class);
				resultIntent.putExtra("shiftId", shiftId);

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				// The parent stack makes Back from AddActivity go to its declared parent rather
				// than leave the app.
				stackBuilder.addParentStack(AddActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent = stackBuilder
						.getPendingIntent((int) shiftId, FLAGS);

				mBuilder.setContentIntent(resultPendingIntent);

				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Android 8 and later post a notification only into a channel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
							context.getString(R.string.shift_alerts), NotificationManager.IMPORTANCE_DEFAULT));

				// Using the shift id as the notification id means a later alert for the same shift
				// replaces the earlier one.
				mNotificationManager.notify((int) shiftId, mBuilder.build());

				// The next alert is read from the reloaded shift, not from the intent extras.
				setNextAlarm(context, next);
			}
		}
	}
}
