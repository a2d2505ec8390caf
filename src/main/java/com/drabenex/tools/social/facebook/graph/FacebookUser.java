/*
 * Maps a JSON user object onto a read-only profile, reading each text field by key and handing the
 * nested location and cover objects to their own parsers. A missing key leaves its field null, and
 * a null input returns null.
 */
package com.drabenex.tools.social.facebook.graph;

import org.json.JSONObject;

public class FacebookUser {

	private static final String INSTALLED_KEY = "installed";
	private static final String MIDDLE_NAME_KEY = "middle_name";
	private static final String EMAIL_KEY = "email";
	private static final String BIO_KEY = "bio";
	private static final String COVER_KEY = "cover";
	private static final String NAME_KEY = "name";
	private static final String GENDER_KEY = "gender";
	private static final String LAST_NAME_KEY = "last_name";
	private static final String FIRST_NAME_KEY = "first_name";
	private static final String BIRTHDAY_KEY = "birthday";
	private static final String LOCATION_KEY = "location";
	private static final String ID_KEY = "id";
	private String id;
	private String bio;
	private String birthday;
	private String email;
	private String first_name;
	private String gender;
	/**
	 * Boxed so that null can mean the key was absent, which is distinct from false.
	 */
	private Boolean installed;
	private String last_name;
	private FacebookLocation location;
	private String middle_name;
	private String name;
	private FacebookCover cover;

	private FacebookUser() {
	}

	public static FacebookUser fromJson(JSONObject user) {

		if (user == null)
			return null;

		FacebookUser f = new FacebookUser();
		f.id = user.optString(ID_KEY, null);
		f.bio = user.optString(BIO_KEY, null);
		f.birthday = user.optString(BIRTHDAY_KEY, null);
		f.email = user.optString(EMAIL_KEY, null);
		f.first_name = user.optString(FIRST_NAME_KEY, null);
		f.gender = user.optString(GENDER_KEY, null);
		// The has check leaves installed null when the key is missing, because optBoolean on its
		// own would turn a missing key into false.
		if(user.has(INSTALLED_KEY)){
			f.installed = user.optBoolean(INSTALLED_KEY);
		}
		f.last_name = user.optString(LAST_NAME_KEY, null);
		// optJSONObject returns null when the key is missing or holds a non-object value, and
		// fromJson then returns null, so getLocation can be null.
		f.location = FacebookLocation.fromJson(user
				.optJSONObject(LOCATION_KEY));
		f.middle_name = user.optString(MIDDLE_NAME_KEY, null);
		f.name = user.optString(NAME_KEY, null);
		// Cover follows the same null handling as location: it stays null unless the key holds an
		// object.
		f.cover = FacebookCover.fromJson(user.optJSONObject(COVER_KEY));

		return f;
	}

	public String getId() {
		return id;
	}

	public String getBio() {
		return bio;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getGender() {
		return gender;
	}

	public Boolean getInstalled() {
		return installed;
	}

	public String getLast_name() {
		return last_name;
	}

	public FacebookLocation getLocation() {
		return location;
	}

	public String getMiddle_name() {
		return middle_name;
	}

	public String getName() {
		return name;
	}

	public FacebookCover getCover() {
		return cover;
	}

}
