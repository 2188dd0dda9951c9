/*
 * Panel that picks a fill color in three ways: a swatch button that opens a color chooser, a
 * button carrying a 16-color palette image, and a button that selects transparent white. Each path
 * stores the choice in fillColor and redraws the swatch icon from it, and getFillColor reports
 * that field. The palette writes those two members of its owning ColorBox directly. The line color
 * is returned as held and stays black here.
 */
package com.beltelio.iconedit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Panel for picking fill color.
 *
 */
public class ColorBox extends JPanel implements ActionListener {
	//transparent color
	private JButton btnTransparent;
	//fill color
	JButton btnFillColor;
	//current colors
	Color fillColor=Color.black;
	private Color lineColor=Color.black;
	
	//color pallet panel
	private ColorPallet colorPallet;

	/**
	 * White with alpha 0, the value the transparent button selects.
	 */
	private final Color transparentColor=new Color(255,255,255,0);

	//ColorBox
	public ColorBox(){
		//fill color button
		btnFillColor=new JButton(createIcon(fillColor));
		btnFillColor.setMargin(new Insets(0,0,0,0));
		btnFillColor.addActionListener(this);
		btnFillColor.setToolTipText("Color pallet");
		//transparent color button
		BufferedImage img=new BufferedImage(12,12,BufferedImage.TYPE_INT_ARGB);
		btnTransparent=new JButton(new ImageIcon(img));
		btnTransparent.setMargin(new Insets(0,0,0,0));
		btnTransparent.setToolTipText("Transparent color");
		btnTransparent.addActionListener(this);
		//create color pallet
		colorPallet=new ColorPallet(this);
		//arrange button horizontally
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(btnFillColor);
		add(Box.createRigidArea(new Dimension(5,5)));
		add(colorPallet);
		add(btnTransparent);
		add(Box.createHorizontalGlue());
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	}
	/** Get fill color */
	public Color getFillColor(){
		return fillColor;
	}
	/** Get outer line color */
	public Color getLineColor(){
		return lineColor;
	}

	public void actionPerformed(ActionEvent e) {
		Object source=e.getSource();
		if(source==btnFillColor){
			// The chooser returns null when cancelled, and setSelectedColor skips null, so the
			// fill color stays as it was.
			Color color=JColorChooser.showDialog(this,"Select fill color",fillColor);
			setSelectedColor(color);
		}
		if(source==btnTransparent){
			setSelectedColor(transparentColor);
		}
	}
	
	public void setSelectedColor(Color color){
		if(color!=null){
			fillColor=color;
			btnFillColor.setIcon(createIcon(fillColor));
		}
	}
	/**
	 * The swatch is a 24x24 square of the color inside a 32x32 image whose 4-pixel border stays
	 * transparent.
	 */
	final Icon createIcon(Color color){
		BufferedImage img=new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
		Graphics g=img.createGraphics();
		g.setColor(color);
		g.fillRect(4,4,24,24);
		ImageIcon icon=new ImageIcon(img,"color icon");
		return icon;
	}
	/**
	 * color pallet drawn as a single button image,
	 * two rows of color cells
	 */
	static class ColorPallet extends JPanel {
		int palletSize;
		private final int maxChannel;
		private final int halfChannel;
		Color[] pallet;
		final ColorBox colorBox;
		public ColorPallet(final ColorBox colorBox) {
			this.colorBox = colorBox;
			palletSize = 16;
			// 255 and 128 are the palette's channel levels; the silver entry adds 0x40 to the half
			// level, giving 192.
			maxChannel = 0xff;
			halfChannel = 0x80;
			 pallet=new Color [] {	new Color(maxChannel, maxChannel,maxChannel),
									new Color(maxChannel, maxChannel, 0), 
									new Color( 0, maxChannel, halfChannel), 
									new Color( halfChannel,  maxChannel, maxChannel), 
									new Color( halfChannel + 0x40, halfChannel + 0x40,
										halfChannel + 0x40),// Silver
									new Color( halfChannel, halfChannel, 0), 
									new Color( 0, halfChannel, 0), 
									new Color( 0, halfChannel, halfChannel), 
									new Color( 0, 0, maxChannel), 
									new Color( maxChannel, 0, maxChannel), 
									new Color( maxChannel, 0, 0), 
									new Color( halfChannel, halfChannel, halfChannel), 
									new Color( 0, 0, halfChannel), 	// Navy
									new Color( halfChannel, 0, halfChannel), 
									new Color( halfChannel, 0, 0), 
									new Color( 0, 0, 0),
								};
			 // Cells are 16 pixels with a 1-pixel gap, so the image is 17*16/2 = 136 pixels wide
			 // and 32 high, holding eight columns of two cells.
			 BufferedImage img=new BufferedImage((palletSize +1)*pallet.length/2,palletSize*2,BufferedImage.TYPE_INT_ARGB);
			 Graphics g=img.createGraphics();
			 int i=0;
			 // Entries are laid out column by column, top cell then bottom cell, so entry i sits
			 // in column i/2, row i%2.
			 for(int x=0;x<pallet.length/2;x++)
				 for(int y=0;y<2;y++){
					 g.setColor(pallet[i++]);
					 g.fillRect(x*(palletSize +1), y*(palletSize +1),palletSize, palletSize);
				 }
			 setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			 JButton btn=new JButton(new ImageIcon(img));
			 btn.addMouseListener(new MouseAdapter(){
			 	public void mouseClicked(MouseEvent e){
			 		Point p=e.getPoint();
			 		// A click is mapped back through the 17-pixel pitch and the same column-major
			 		// order: a click at (40,20) gives column 2, row 1 and entry 5.
			 		int x=(int)Math.floor(1.0*p.x/(palletSize+1));
			 		int y=(int)Math.floor(1.0*p.y/(palletSize+1));
			 		int idx=x*2+y;
			 		// Clicks past the last cell give indexes outside the palette and are ignored.
			 		if(idx>=0 && idx<pallet.length){
		 				colorBox.fillColor=pallet[idx];
		 				colorBox.btnFillColor.setIcon(colorBox.createIcon(colorBox.fillColor));
			 		}
			 	}
			 });
			 btn.setMargin(new Insets(0,0,0,0));
			 add(btn);
		}
	}

}
