/*
 * Keeps a local list of notifications in a private SQLite database, one row per notification id,
 * and wraps each row in the inner Notification class. Every public method opens its own database
 * handle, runs one statement and closes it, so no connection is shared between calls. Hiding a
 * notification from the user is a soft delete through the is_deleted flag, while
 * insertNotification physically replaces any row with the same id. After a change that touched at
 * least one row, the code broadcasts notification_changed and pushes the count from
 * getUnreadNotificationCount to the launcher badge through ShortcutBadger.
 */
package com.bradetia.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class DatabaseUtils {
	/**
	 * Name passed to openOrCreateDatabase with MODE_PRIVATE, so the database file is created in
	 * the app's own database directory on first use.
	 */
	private final String database_name 			= "afjord";
	private final String tbl_notification		= "notification";

	/**
	 * These column names are used both in the schema and in every query, so renaming one here
	 * changes both; an existing table keeps its old columns, because the constructor only creates
	 * the table when it is missing.
	 */
	private final String clm_id					= "id";
	private final String clm_title				= "title";
	private final String clm_message 			= "message";
	private final String clm_till_date 			= "till_date";
	private final String clm_image_url 			= "image_url";
	private final String clm_is_read 			= "is_read";
	private final String clm_is_deleted 		= "is_deleted";
	private final String clm_offer_id 			= "offer_id";
	private final String clm_offer_url 			= "offer_url";
	/**
	 * Kept from construction and used by every method to open the database, send broadcasts and
	 * update the badge.
	 */
	private final Context mContext;

	/**
	 * Non-static inner class, so outside code can only create one through an existing
	 * DatabaseUtils instance. is_read and is_deleted are stored as plain integers, and the queries
	 * below treat 0 as not read and not deleted.
	 */
	public class Notification {
		private int id;
		private String title;
		private String message;
		private String till_date;
		private String image_url;
		private String offer_url;
		private int is_read;
		private int is_deleted;
		private int offer_id;
		private String notification_logo_thumb_path_mobile;
		private String notification_logo_medium_path_mobile;
		
		public String getNotification_logo_thumb_path_mobile() {
			return notification_logo_thumb_path_mobile;
		}
		public void setNotification_logo_thumb_path_mobile(String notification_logo_thumb_path_mobile) {
			this.notification_logo_thumb_path_mobile = notification_logo_thumb_path_mobile;
		}
		public String getNotification_logo_medium_path_mobile() {
			return notification_logo_medium_path_mobile;
		}
		public void setNotification_logo_medium_path_mobile(String notification_logo_medium_path_mobile) {
			this.notification_logo_medium_path_mobile = notification_logo_medium_path_mobile;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getTill_date() {
			return till_date;
		}
		public void setTill_date(String till_date) {
			this.till_date = till_date;
		}
		public String getImage_url() {
			return image_url;
		}
		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
		public String getOffer_url() {
			return offer_url;
		}
		public void setOffer_url(String offer_url) {
			this.offer_url = offer_url;
		}
		public int is_read() {
			return is_read;
		}
		public void setIs_read(int is_read) {
			this.is_read = is_read;
		}
		public int is_deleted() {
			return is_deleted;
		}
		public void setIs_deleted(int is_deleted) {
			this.is_deleted = is_deleted;
		}
		public int getOffer_id() {
			return offer_id;
		}
		public void setOffer_id(int offer_id) {
			this.offer_id = offer_id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * Ensures the table exists before any other method runs; because of if not exists,
	 * constructing this class again leaves an existing table and its rows unchanged.
	 */
	public DatabaseUtils(Context context) {
		mContext=context;
		SQLiteDatabase db = getDatabase(context);
		// id is an integer primary key, so SQLite uses it as the row id and rejects a second row
		// with the same id.
		db.execSQL("create table if not exists " + tbl_notification + " (" + 
										clm_id 				+ " integer primary key, " + 
										clm_title	 		+ " string, " +
										clm_message 		+ " string, " +
										clm_till_date 		+ " string," +
										clm_image_url 		+ " string," +
										clm_is_read 		+ " integer," + 
										clm_is_deleted 		+ " integer," +
										clm_offer_id 		+ " int," +
										clm_offer_url 		+ " string)" );
		db.close();
	}

	/**
	 * Returns a new handle on each call; every caller closes it itself after its statement.
	 */
	private SQLiteDatabase getDatabase(Context context) {
		return context.openOrCreateDatabase(database_name, Context.MODE_PRIVATE, null);
	}

	/* ####### MARK NOTIFICATION AS READ / DELETE ####### */

	public long setNotticationAsRead(Notification notification) {
		// Only is_read is changed, and the row is matched by id; since id is the primary key, at
		// most one row is affected.
		ContentValues cv = new ContentValues();
		cv.put(clm_is_read, 1);
		SQLiteDatabase db = getDatabase(mContext);
		long ID = db.update(tbl_notification, cv, clm_id + "=" + notification.getId() , null);
		db.close();
		// update returns the number of rows changed, so an unknown id gives 0 and skips both the
		// broadcast and the badge refresh.
		if(ID>0){
			mContext.sendBroadcast(new Intent("notification_changed"));
			// Runs after db.close because getUnreadNotificationCount opens and closes its own
			// handle; marking one unread row as read lowers the badge by one, for example from 4
			// to 3.
			ShortcutBadger.applyCount(mContext, getUnreadNotificationCount());
		}		
		return ID;
	}

	/**
	 * Soft delete: the row stays in the table but is left out of getAllNotification and of the
	 * unread count, so the badge drops even if the row was still unread.
	 */
	public long setNotticationAsDeleted(Notification notification) {
		ContentValues cv = new ContentValues();
		cv.put(clm_is_deleted, 1);
		SQLiteDatabase db = getDatabase(mContext);
		long ID = db.update(tbl_notification, cv, clm_id + "=" + notification.getId() , null);
		db.close();
		if(ID>0){
			mContext.sendBroadcast(new Intent("notification_changed"));
			ShortcutBadger.applyCount(mContext, getUnreadNotificationCount());
		}		
		return ID;
	}

	/**
	 * Hard delete by id, called only from insertNotification; returns the number of rows removed,
	 * 0 or 1, and sends no broadcast.
	 */
	private long deleteNotification_DB(Notification notification) {
		ContentValues cv = new ContentValues();
		cv.put(clm_is_deleted, 1);
		SQLiteDatabase db = getDatabase(mContext);
		long ID = db.delete(tbl_notification,  clm_id + "=" + notification.getId(), null);
		db.close();
		return ID;
	}

	/**
	 * The null where clause updates every row, including rows already flagged, so the result is
	 * the total row count; for example, 3 rows of which one was already deleted returns 3.
	 */
	public long setNotticationAllDeleted() {
		ContentValues cv = new ContentValues();
		cv.put(clm_is_deleted, 1);
		SQLiteDatabase db = getDatabase(mContext);
		long ID = db.update(tbl_notification, cv, null, null);
		db.close();
		if(ID>0){
			mContext.sendBroadcast(new Intent("notification_changed"));
			ShortcutBadger.applyCount(mContext, getUnreadNotificationCount());
		}
		return ID;
	}

	/* ####### NOTIFICATION ####### */

	public long insertNotification(Notification notification) {
		// Removing any row with the same id first lets the insert succeed instead of failing on
		// the primary key; the stored flags then come from the passed object, so re-inserting a
		// read notification with is_read 0 makes it unread again.
		deleteNotification_DB(notification);
		ContentValues cv = new ContentValues();
		cv.put(clm_id, notification.getId());
		cv.put(clm_title, notification.getTitle());
		cv.put(clm_message, notification.getMessage());
		cv.put(clm_till_date, notification.getTill_date());
		// The image_url column is filled from the thumb logo path, and both readers below put it
		// back into that same field.
		cv.put(clm_image_url, notification.getNotification_logo_thumb_path_mobile());
		cv.put(clm_is_read, notification.is_read());
		cv.put(clm_is_deleted, notification.is_deleted());
		cv.put(clm_offer_id, notification.getOffer_id());
		cv.put(clm_offer_url, notification.getOffer_url());
		SQLiteDatabase db = getDatabase(mContext);
		// insert returns the new row id, which equals the notification id here, or -1 on failure;
		// a notification with id 0 or below is still stored but does not trigger the broadcasts
		// below.
		long ID = db.insert(tbl_notification, null, cv);
		db.close();
		if(ID>0){
			mContext.sendBroadcast(new Intent("notification_changed"));
			mContext.sendBroadcast(new Intent("new_notification"));
		}
		// Unlike the other writers, this method refreshes the badge even when the insert failed.
		ShortcutBadger.applyCount(mContext, getUnreadNotificationCount());
		return ID;
	}

	/**
	 * Never returns null: when no row has this id, the result is a fresh Notification with id 0,
	 * null strings and zero flags. Because id is the primary key, the loop body runs at most once.
	 */
	public Notification getNotification(int notifincationId) {
		SQLiteDatabase db = getDatabase(mContext);
		Cursor crsr = db.query(tbl_notification, null, clm_id+"="+notifincationId, null, null, null, "id DESC");
		Notification notification= new Notification();
		if(crsr.getCount() > 0){
			crsr.moveToFirst();
			while(true){
				notification.setId(crsr.getInt(crsr.getColumnIndex(clm_id)));
				notification.setTitle(crsr.getString(crsr.getColumnIndex(clm_title)));
				notification.setMessage(crsr.getString(crsr.getColumnIndex(clm_message)));
				notification.setTill_date(crsr.getString(crsr.getColumnIndex(clm_till_date)));
				notification.setNotification_logo_thumb_path_mobile(crsr.getString(crsr.getColumnIndex(clm_image_url)));
				notification.setIs_read(crsr.getInt(crsr.getColumnIndex(clm_is_read)));
				notification.setIs_deleted(crsr.getInt(crsr.getColumnIndex(clm_is_deleted)));
				notification.setOffer_id(crsr.getInt(crsr.getColumnIndex(clm_offer_id)));
				notification.setOffer_url(crsr.getString(crsr.getColumnIndex(clm_offer_url)));
				if(!crsr.moveToNext()){
					break;
				}
			}
		}
		crsr.close();
		db.close();
		return notification;
	}

	public ArrayList<Notification> getAllNotification() {
		ArrayList<Notification> listNotification = new ArrayList<Notification>();
		SQLiteDatabase db = getDatabase(mContext);
		// Only rows with is_deleted equal to 0 are returned, highest id first; when there are
		// none, the list is empty rather than null.
		Cursor crsr = db.query(tbl_notification, null, clm_is_deleted+"=0", null, null, null, "id DESC");

		if(crsr.getCount() > 0){
			crsr.moveToFirst();
			while(true){
				Notification notification= new Notification();
				notification.setId(crsr.getInt(crsr.getColumnIndex(clm_id)));
				notification.setTitle(crsr.getString(crsr.getColumnIndex(clm_title)));
				notification.setMessage(crsr.getString(crsr.getColumnIndex(clm_message)));
				notification.setTill_date(crsr.getString(crsr.getColumnIndex(clm_till_date)));
				notification.setNotification_logo_thumb_path_mobile(crsr.getString(crsr.getColumnIndex(clm_image_url)));
				notification.setIs_read(crsr.getInt(crsr.getColumnIndex(clm_is_read)));
				notification.setIs_deleted(crsr.getInt(crsr.getColumnIndex(clm_is_deleted)));
				notification.setOffer_id(crsr.getInt(crsr.getColumnIndex(clm_offer_id)));
				notification.setOffer_url(crsr.getString(crsr.getColumnIndex(clm_offer_url)));
				listNotification.add(notification);
				if(!crsr.moveToNext()){
					break;
				}
			}
		}
		crsr.close();
		db.close();
		return listNotification;
	}	

	public int getUnreadNotificationCount() {
		int count = 0;
		SQLiteDatabase db = getDatabase(mContext);
		// The result is the cursor's row count for rows that are neither read nor deleted; no
		// column values are read.
		Cursor crsr = db.query(tbl_notification, null, clm_is_read+"=0 and "+clm_is_deleted+"=0", null, null, null, null);
		if(crsr.getCount() > 0){
			count=crsr.getCount();
			// Logs only when the count is above zero; a count of 0 is returned without logging.
			Log.v("tonsberg notification count", ""+count);
		}
		
		crsr.close();
		db.close();
		return count;
	}
}
