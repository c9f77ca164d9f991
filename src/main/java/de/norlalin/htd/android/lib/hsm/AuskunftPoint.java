/*
 * A Point subclass adding three optional inline lists, <ort>, <itemMitOrt> and <item>, read
 * directly under its element. It can be made from one OrtPoint, from a list of them, by XML
 * deserialization through the private empty constructor, or via Builder. Builder extends
 * Point.Builder, so the inherited point values reach Point through super(builder).
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.dbobj.MitOrtPoint;
import de.norlalin.htd.android.lib.dbobj.OrtPoint;
import de.norlalin.htd.android.lib.dbobj.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AuskunftPoint extends Point {

	@ElementList(inline = true, name = "ort", required = false)
	private List<OrtPoint> ortPoint;

	@ElementList(name = "itemMitOrt", entry = "itemMitOrt", inline = true, required = false)
	private List<MitOrtPoint> itemMitOrt;

	@ElementList(name = "item", entry = "item", inline = true, required = false)
	private List<Point> item;

	private AuskunftPoint() {
	}

	/**
	 * Wraps the point in a new ArrayList, which accepts later additions made through
	 * getOrtPointList.
	 */
	public AuskunftPoint(final OrtPoint param) {
		List<OrtPoint> pointList = new ArrayList<>();
		pointList.add(param);
		this.ortPoint = pointList;
	}

	/**
	 * Keeps the caller's list reference, so changes on either side are visible to both.
	 */
	public AuskunftPoint(final List<OrtPoint> param) {
		this.ortPoint = param;
	}

	/**
	 * super(builder) lets Point take its own fields from the shared builder before the lists are
	 * assigned.
	 */
	private AuskunftPoint(Builder builder) {
		super(builder);
		this.ortPoint = builder.getOrtPoint(builder);
		this.itemMitOrt = builder.getItemMitOrt(builder);
		this.item = builder.getItem(builder);
	}

	public List<MitOrtPoint> getItemMitOrt() {
		return itemMitOrt;
	}

	public List<OrtPoint> getOrtPointList() {
		return ortPoint;
	}

	public static final class Builder extends Point.Builder {

		public List<OrtPoint> ortPoint;

		public List<MitOrtPoint> itemMitOrt;

		public List<Point> item;

		/**
		 * These return a raw List, so the constructor's assignments are unchecked.
		 */
		public static List getItem(final Builder param) {
			return param.item;
		}

		public static List getItemMitOrt(final Builder param) {
			return param.itemMitOrt;
		}

		public static List getOrtPoint(final Builder param) {
			return param.ortPoint;
		}

		public Builder item(final List<Point> param) {
			this.item = param;
			return this;
		}

		public Builder itemMitOrt(final List<MitOrtPoint> param) {
			this.itemMitOrt = param;
			return this;
		}

		public Builder ortPoint(final List<OrtPoint> param) {
			this.ortPoint = param;
			return this;
		}

		/**
		 * A covariant override, so build() on this builder returns an AuskunftPoint carrying the
		 * lists.
		 */
		@Override
		public AuskunftPoint build() {
			return new AuskunftPoint(this);
		}

		/**
		 * The varargs overloads use Arrays.asList, giving a fixed-size list backed by the argument
		 * array: add or remove on it throws UnsupportedOperationException. Calling one with no
		 * arguments gives an empty list rather than null.
		 */
		public Builder item(final Point... param) {
			this.item = Arrays.asList(param);
			return this;
		}

		public Builder itemMitOrt(final MitOrtPoint... param) {
			this.itemMitOrt = Arrays.asList(param);
			return this;
		}

		public Builder ortPoint(final OrtPoint... param) {
			this.ortPoint = Arrays.asList(param);
			return this;
		}

	}

}
