/*
 * Maps an "aa" XML element with optional start point, destination and arrival flag, ignoring
 * unknown children because strict is off; instances come from the deserializer via the empty
 * constructor or from the fluent Builder.
 */
package de.norlalin.htd.android.lib.dbobj;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "aa", strict = false)
public class AaXml extends BaseObjectXml {
	@Element(name = "start", required = false)
	private Point startPoint;
	@Element(name = "ziel", required = false)
	private Point destination;
	/**
	 * When "ankunft" is absent, the flag keeps the boolean default false.
	 */
	@Element(name = "ankunft", required = false)
	private boolean arrival;
	
	public AaXml() {
	}
	
	public AaXml(Builder builder) {
		startPoint = builder.start;
		destination = builder.destination;
		arrival = builder.arrival;
	}
	
	public Point getStart() {
		return startPoint;
	}
	
	public Point getZiel() {
		return destination;
	}
	
	public boolean getArrival() {
		return arrival;
	}
	
	public static final class Builder {
		public Point start;
		public Point destination;
		public boolean arrival;
		
		public Builder() {}
		
		/**
		 * Each setter returns the same builder, so calls chain before build().
		 */
		public Builder start(Point start) {
			this.start = start;
			return this;
		}
		
		public Builder ziel(Point destination) {
			this.destination = destination;
			return this;
		}
		
		public Builder ankunft(boolean arrival) {
			this.arrival = arrival;
			return this;
		}
		
		public AaXml build() {
			return new AaXml(this);
		}
	}
}
