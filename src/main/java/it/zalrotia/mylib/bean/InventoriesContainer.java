/*
 * Groups an array of Inventory entries with two strings, sint and segn, so a whole holdings result
 * can pass through a Parcel in one piece. The entries are written and read as a typed array
 * through Inventory.CREATOR.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines the structure of an inventories result from Zalrotia OPAC.
 */
public class InventoriesContainer implements Parcelable {
	Inventory [] inventories;
	String sint;
	String segn;
	
	/**
	 * Reads the array first, then sint and segn, matching writeToParcel. A null array written by
	 * writeTypedArray comes back as null.
	 */
	public InventoriesContainer(Parcel in){
		inventories = in.createTypedArray(Inventory.CREATOR);
		sint = in.readString();
		segn = in.readString();
	}
	
	public InventoriesContainer(){
		inventories = null;
		sint = null;
		sint = null;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public Inventory [] getInventories() {
		return inventories;
	}

	public void setInventories(Inventory [] inventories) {
		this.inventories = inventories;
	}

	public String getSint() {
		return sint;
	}

	public void setSint(String sint) {
		this.sint = sint;
	}

	public String getSegn() {
		return segn;
	}

	public void setSegn(String segn) {
		this.segn = segn;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same layout the Parcel constructor reads back
		dest.writeTypedArray(inventories, flags);
		dest.writeString(sint);
		dest.writeString(segn);
	}
	
	public static final Parcelable.Creator<InventoriesContainer> CREATOR = new Parcelable.Creator<InventoriesContainer>() {
		public InventoriesContainer createFromParcel(Parcel in) {
			return new InventoriesContainer(in);
		}

		public InventoriesContainer[] newArray(int size) {
			return new InventoriesContainer[size];
		}
	};
}
