/*
 * Wraps a text so that a list shows it through toString.
 */
package net.oblenex.trimmer.view;

public class Item {
	private final String text;

	public Item(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
