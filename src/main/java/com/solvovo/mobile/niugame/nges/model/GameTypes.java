/*
 * Stores one game type as an id and a name, and carries it through a Parcel. writeToParcel writes
 * id and then game_name, the protected constructor reads them back in that same order, and CREATOR
 * builds instances and arrays from a Parcel.
 */
package com.solvovo.mobile.niugame.nges.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game type of the esports filters; Parcelable because the list travels in a Bundle.
 */
public class GameTypes implements Parcelable {

	private String id;
	private String game_name;

	public GameTypes() {
	}

	protected GameTypes(Parcel in) {
		// The reads must follow the order of writeToParcel exactly; swapping one side without the
		// other would put the name in the id field.
		id = in.readString();
		game_name = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	@Override
	public int describeContents() {
		// 0 because the object holds only Strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(game_name);
	}

	/**
	 * Android finds the unparceling code through a public static field that must be named CREATOR.
	 */
	public static final Creator<GameTypes> CREATOR = new Creator<GameTypes>() {
		@Override
		public GameTypes createFromParcel(Parcel in) {
			return new GameTypes(in);
		}

		@Override
		public GameTypes[] newArray(int size) {
			return new GameTypes[size];
		}
	};
}
