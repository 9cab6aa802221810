/*
 * Holds a command name together with a copy of one Product's fields, filled by setCommand and
 * parseFromProduct, and carries it between Android components as a Parcelable. writeToParcel and
 * readFromParcel must list the same fields in the same order, and CREATOR rebuilds an object
 * through the private constructor.
 */
package com.weldanor.client.lists.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.products.model.Product;

import java.math.BigDecimal;

/**
 * One change to a product of a shared list: the command (see SyncProductCommandKind) and the
 * product data, under the same JSON keys as a Product.
 */
public class SyncProductCommand implements Parcelable {

	private String command;
	/**
	 * Gson uses the key "id" for this field, and every other field uses its own name.
	 */
	@SerializedName("id")
	private String productId;
	private String EAN;
	private String name;
	private String description;
	private String brand;
	private String kind;
	private Image image;
	private BigDecimal price;
	private String currencyCode;
	private int quantity;
	private String quantityUnit;
	private boolean enable;

	public SyncProductCommand() {
		super();
	}

	/**
	 * Only CREATOR calls this constructor. this() runs first, and then readFromParcel overwrites
	 * every field.
	 */
	private SyncProductCommand(Parcel in) {
		this();
		readFromParcel(in);
	}

	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * Copies the product data the server keeps for a product of a list.
	 */
	public void parseFromProduct(Product product) {
		// command is not touched here, so setCommand may be called before or after this method.
		this.productId = product.getProductId();
		this.EAN = product.getEAN();
		this.name = product.getName();
		this.description = product.getDescription();
		this.brand = product.getBrand();
		this.kind = product.getKind();
		this.image = product.getImage();
		this.price = product.getPrice();
		this.currencyCode = product.getCurrencyCode();
		this.quantity = product.getQuantity();
		this.quantityUnit = product.getQuantityUnit();
		this.enable = product.isEnable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as readFromParcel. The price travels as text, so a null price survives.
		dest.writeString(command);
		dest.writeString(productId);
		dest.writeString(EAN);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(brand);
		dest.writeString(kind);
		// writeParcelable records the class name with the image, so readParcelable needs a class
		// loader that can find Image. A null image is written as null and read back as null.
		dest.writeParcelable(image, flags);
		dest.writeString(price != null ? price.toString() : null);
		dest.writeString(currencyCode);
		dest.writeInt(quantity);
		dest.writeString(quantityUnit);
		// true is written as 1. readFromParcel turns any byte other than 1 into false.
		dest.writeByte((byte) (enable ? 1 : 0));
	}

	private void readFromParcel(Parcel in) {
		command = in.readString();
		productId = in.readString();
		EAN = in.readString();
		name = in.readString();
		description = in.readString();
		brand = in.readString();
		kind = in.readString();
		image = in.readParcelable(Image.class.getClassLoader());
		String priceText = in.readString();
		// Parsing toString output gives back the same value and scale, so "2.50" comes back as
		// 2.50 and not as 2.5.
		price = priceText != null ? new BigDecimal(priceText) : null;
		currencyCode = in.readString();
		quantity = in.readInt();
		quantityUnit = in.readString();
		enable = in.readByte() == 1;
	}

	public static final Parcelable.Creator<SyncProductCommand> CREATOR = new Parcelable.Creator<SyncProductCommand>() {
		public SyncProductCommand createFromParcel(Parcel in) {
			return new SyncProductCommand(in);
		}

		public SyncProductCommand[] newArray(int size) {
			return new SyncProductCommand[size];
		}
	};
}
