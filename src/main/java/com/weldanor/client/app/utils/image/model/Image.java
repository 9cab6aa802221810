package com.weldanor.client.app.utils.image.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldanor.client.app.utils.image.Base64ImageHandler;

/**
 * An image as the server knows it: its URL, or, when it is uploaded, its content in Base64
 * (JSON keys "url" and "imageBase64").
 */
public class Image implements Parcelable {

	private String url;

	private String imageBase64;

	public Image() {
	}

	public Image(String url) {
		this.url = url;
	}

	/**
	 * Keeps the bitmap as its Base64 JPEG (null for a null bitmap).
	 */
	public Image(Bitmap image) {
		this.imageBase64 = Base64ImageHandler.encodeBase64(image);
	}

	public Image(Parcel source) {
		url = source.readString();
		imageBase64 = source.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(imageBase64);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel source) {
			return new Image(source);
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};

}
