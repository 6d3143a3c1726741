/*
 * Walks every step element of a parsed Directions XML document and flattens its locations and
 * decoded polyline into one ordered list of LatLng. getChild finds direct children, getLatLng
 * reads the lat and lng text, and decodePoly expands the encoded points. The class holds no state,
 * so one instance can serve any number of documents.
 */
package com.valletia.rasta.utils;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads the route out of a Google Directions XML response (the document that
 * GMapV2DirectionAsyncTask fetches).
 */
public class GMapV2Direction {

	/**
	 * For each step, in order: its start_location, the points of its encoded polyline, and its
	 * end_location.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> listGeopoints = new ArrayList<LatLng>();
		// getElementsByTagName searches the whole document in document order, so the steps of
		// every leg come out in sequence.
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Node step = steps.item(i);

			Node startLocation = getChild(step, "start_location");
			if (startLocation != null) {
				// Points are appended without removing duplicates, so a step's end usually repeats
				// as the next step's start.
				listGeopoints.add(getLatLng(startLocation));
			}

			Node polyline = getChild(step, "polyline");
			// A step without a polyline or points element adds only its start and end.
			Node points = polyline == null ? null : getChild(polyline, "points");
			if (points != null) {
				listGeopoints.addAll(decodePoly(points.getTextContent()));
			}

			Node endLocation = getChild(step, "end_location");
			if (endLocation != null) {
				listGeopoints.add(getLatLng(endLocation));
			}
		}
		return listGeopoints;
	}

	/**
	 * Looks only at direct children and returns the first whose name matches, or null.
	 */
	private Node getChild(Node parent, String name) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (name.equals(children.item(i).getNodeName())) {
				return children.item(i);
			}
		}
		return null;
	}

	private LatLng getLatLng(Node location) {
		// Both lat and lng children are required: a missing one throws NullPointerException and
		// non-numeric text throws NumberFormatException, and neither is caught here.
		double lat = Double.parseDouble(getChild(location, "lat").getTextContent().trim());
		double lng = Double.parseDouble(getChild(location, "lng").getTextContent().trim());
		return new LatLng(lat, lng);
	}

	/**
	 * Decodes Google's encoded polyline format: each value is a signed delta in 1e-5 degrees,
	 * written as 5-bit chunks plus 63.
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		encoded = encoded.trim();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		// Each iteration reads one latitude value and one longitude value and emits one point.
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				// Each chunk is a character minus 63. The bit 0x20 says more chunks follow, and
				// the low five bits are ORed in at shifts of 0, 5, 10 and so on.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// Bit 0 holds the sign. An even result is halved; an odd one is halved and inverted.
			// For example "A" is 65 - 63 = 2, which gives +1, and "@" is 1, which gives ~0 = -1.
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			// Deltas accumulate, so each point is relative to the one before it.
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				// A string that ends between a latitude and a longitude reads past its end here
				// and throws StringIndexOutOfBoundsException.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			// Example: "A?" decodes to a single point at (0.00001, 0), because "?" is a zero
			// delta.
			poly.add(new LatLng((double) lat / 1E5, (double) lng / 1E5));
		}
		return poly;
	}
}
