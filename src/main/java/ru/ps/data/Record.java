/*
 * A flat Android Parcelable record of text, location, contact and time fields. The no-arg
 * constructor uses the setters to set every string to empty and every number to zero.
 * writeToParcel and the Parcel constructor move the same fields in the same order, and
 * RecordCreator calls that constructor to rebuild records.
 */
package ru.ps.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Record implements Parcelable {
	
	/**
	 * Neither written to nor read from the parcel, so a rebuilt record gets this initializer value
	 * rather than the sender's.
	 */
	double scale = 1e7;

	private long timestamp;
	
	private String title;
	private String subtitle;
	private String description;
	
	private double latitude;
	private double longitude;
	private String address;
	private String city;
	private String region;
	private String country;
	private String postalCode;
	
	private String phone;
	private String email;
	private String website;
	
	private long startTime;
	private long endTime;
	
	private String notes;
	private String comment;
	private long lastModified;

	public Record() {
		setTimestamp(0);
		setTitle("");
		setSubtitle("");
		setDescription("");

		setLatitude(0.0);
		setLongitude(0.0);
		setAddress("");
		setCity("");
		setRegion("");
		setCountry("");
		setPostalCode("");

		setPhone("");
		setEmail("");
		setWebsite("");

		setStartTime(0);
		setEndTime(0);

		setNotes("");
		setComment("");
		setLastModified(0);
	}

	public void setTimestamp(long ts) {
		timestamp = ts;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setStartTime(long start) {
		this.startTime = start;
	}
	public void setEndTime(long end) {
		this.endTime = end;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	/**
	 * Returns 0, reporting that the flattened form holds no special objects such as file
	 * descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes a long, three strings, two doubles, eight strings, two longs, two strings and a long.
	 * Record(Parcel) must read the same types in the same order, because a Parcel carries no field
	 * names and any mismatch shifts every later value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(timestamp);
		
		// A string set to null through a setter is written as null and read back as null.
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(description);
		
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		
		dest.writeString(address);
		dest.writeString(this.city);
		dest.writeString(region);
		dest.writeString(country);
		dest.writeString(postalCode);
		
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(website);
		
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		
		dest.writeString(notes);
		dest.writeString(comment);
		dest.writeLong(lastModified);
	}
	
	/**
	 * Android reads this public static CREATOR field to rebuild parcelled records; it is a raw
	 * type, so callers get plain Objects back.
	 */
	public static final Parcelable.Creator CREATOR = new RecordCreator();

	/**
	 * Package-private so that RecordCreator in the same package can call it; any field added to
	 * writeToParcel needs a matching read at the same point here.
	 */
	Record(Parcel in) {  
		
		timestamp = in.readLong();

		title = in.readString();
		subtitle = in.readString();
		description = in.readString();

		latitude = in.readDouble();
		longitude = in.readDouble();
		
		address = in.readString();
		city = in.readString();
		region = in.readString();
		country = in.readString();
		postalCode = in.readString();

		phone = in.readString();
		email = in.readString();
		website = in.readString();
		
		startTime = in.readLong();
		endTime = in.readLong();
		
		notes = in.readString();
		comment = in.readString();
		lastModified = in.readLong();
	}

}
