/*
 * Holds an icon as a grid of Color cells indexed [x][y] and edits it with single points, 4-way
 * flood fills and rectangle outlines, all in the color set through setColor. Cells start as
 * transparent white. An optional image mirrors the grid at pixSize pixels per cell: drawPoint
 * paints into it, while fills and rectangles drop it.
 */
package com.beltelio.iconedit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Stack;

/**
 * <p>Drawing data of a canvas</p>
 *
 */
public class CanvasData implements Serializable{
    private Color[][] data;
    /**
     * Transparent white; new grids are filled with this very instance, which drawPoint recognises
     * by reference.
     */
    private Color defaultColor = new Color(255,255,255,0);
    private BufferedImage image = null;
    private Color backColor = new Color(255, 255, 255,255);
    private int pixSize;
    //line color
    private Color color=Color.black;
    /** create new drawing area with specified size */
    public CanvasData(int w,int h,int pixSize) {
        this.pixSize = pixSize;
        data = new Color[w][];
        for (int i = 0; i < w; i++) {
            data[i] = new Color[h];
            Arrays.fill(data[i], defaultColor);
        }
    }
    
    /**Open a saved drawing data */
    public CanvasData(Color[][] data,int pixSize){
        if(data == null) throw new NullPointerException("data");
        this.pixSize=pixSize;
        this.data=data;
    }
    
    /** set the color that the next points, fills and rectangles are drawn with */
    public void setColor(Color color){
        this.color=color;
    }
    
    /** draw a pixel at the specified position */
    public void drawPoint(int x,int y){
        // Out-of-range points and a null color are ignored. The height check uses column 0, so all
        // columns are taken to share one length.
        if(color == null || x<0 || y<0 || x>=data.length || y>=data[0].length) return;
        data[x][y]=color;
        if(image!=null){
            Graphics g = image.getGraphics();
            // Painting a transparent color over an image leaves the old pixels showing, so erasing
            // with the default instance first resets the block to opaque white.
            if(color == defaultColor){
                g.setColor(backColor);
                g.fillRect(x*pixSize, y*pixSize, pixSize, pixSize);
            }
            g.setColor(color);
            g.fillRect(x*pixSize, y*pixSize, pixSize, pixSize);
        }
    }
    /** draw a point */
    public void drawPoint(Point p){
        drawPoint(p.x,p.y);
    }
    /** flood fill with the current color */
    public void drawFill(int x,int y){
        boolean[][] visited = new boolean[data.length][];
        for(int i=0;i<visited.length;i++)
            visited[i]=new boolean[data[0].length];
        // The start point must lie inside the grid, because its color is read before any bounds
        // check.
        Color fromColor = data[x][y];
        // An explicit stack of points replaces recursion; neighbours are pushed unchecked and are
        // filtered when popped.
        Stack job = new Stack();
        job.push(new Point(x,y));
        while(!job.isEmpty()){
            Point p=(Point)job.pop();
            x=p.x;
            y=p.y;
            
            if(x<0 || x>=data.length || y<0  || y>=data[0].length) continue;
            // The visited marks end the loop even when the fill color equals the color being
            // replaced; without them, painted cells would still match and be pushed again.
            if(visited[x][y]) continue;
            // Only 4-connected cells equal to the start color join the region. For example, on an
            // all-white 3x3 grid with a black middle column, filling at (0,0) paints just the
            // three left cells.
            if(!data[x][y].equals(fromColor)) continue;
            
            visited[x][y]=true;
            data[x][y]=color;
            
            job.push(new Point(x,y+1));
            job.push(new Point(x,y-1));
            job.push(new Point(x+1,y));
            job.push(new Point(x-1,y));
        }
        image=null;
    }
    /** draw rectangle with the current color */
    public void drawRect(Rectangle r){
        drawRect(r.x,r.y,r.width,r.height);
    }
    public void drawRect(int spx,int spy,int w, int h){
        // End corners are inclusive, so the outline spans w+1 by h+1 cells: drawRect(1,1,2,2)
        // colors columns 1 and 3 and rows 1 and 3 across cells 1 to 3. Both corners must lie in
        // the grid, since no bounds are checked.
        int epx=spx+w;
        int epy=spy+h;
        for(int x=spx;x<=epx;x++){
            data[x][spy]=color;
            data[x][epy]=color;
        }
        for(int y=spy;y<=epy;y++){
            data[spx][y]=color;
            data[epx][y]=color;
        }
        // The cached image no longer matches the grid, so it is discarded.
        image=null;
    }
    
}
