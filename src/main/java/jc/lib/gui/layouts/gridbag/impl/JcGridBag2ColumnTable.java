package jc.lib.gui.layouts.gridbag.impl;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Lays out a container as a table of labels on the left and components on the right, a line
 * each.
 */
public class JcGridBag2ColumnTable {

	private final Container				mContainer;
	private final GridBagConstraints	mConstraints	= new GridBagConstraints();

	public JcGridBag2ColumnTable(final Container pContainer) {
		mContainer = pContainer;
		mContainer.setLayout(new GridBagLayout());
		mConstraints.gridy = 0;
	}

	/** Small gaps, and the right column takes the spare width. */
	public JcGridBag2ColumnTable defaults() {
		mConstraints.insets = new Insets(2, 4, 2, 4);
		mConstraints.fill = GridBagConstraints.HORIZONTAL;
		return this;
	}//fun

	public void addLine(final String pLabel, final Component pComponent) {
		mConstraints.gridx = 0;
		mConstraints.weightx = 0;
		mContainer.add(new JLabel(pLabel), mConstraints);
		addRight(pComponent);
	}//fun

	/** Adds the component to the right column of a new line. */
	public void addRight(final Component pComponent) {
		mConstraints.gridx = 1;
		mConstraints.weightx = 1;
		mContainer.add(pComponent, mConstraints);
		++mConstraints.gridy;
	}//fun

}//class
