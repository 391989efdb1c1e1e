package org.synonix.jpf.visualizer.modelgenview.mvc.model;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

/**
 * Informazioni di formattazione di un vertice (flyweight condiviso da ShapeInfoFlyweightFactory):
 * forma, bordo tratteggiato e colore del bordo. Sfondo, font e icona null lasciano i valori di
 * default.
 */
public class ShapeInfo {

	public enum ShapeType {
		RECTANGLE, ROUNDED, OCTAGON, DIAMOND
	}

	private ShapeType shapeType = ShapeType.RECTANGLE;
	private boolean dashed = false;
	private Color borderColor = null;
	private Color background = null;
	private Font font = null;
	private Icon icon = null;

	public ShapeInfo() {
	}

	public ShapeType getShapeType() {
		return shapeType;
	}

	public void setShapeType(ShapeType shapeType) {
		this.shapeType = shapeType;
	}

	public boolean isDashed() {
		return dashed;
	}

	public void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getBackground() {
		return background;
	}

	public Font getFont() {
		return font;
	}

	public Icon getIcon() {
		return icon;
	}
}
