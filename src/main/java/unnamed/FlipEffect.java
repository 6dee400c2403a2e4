package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Shared state and helpers for the screen size: view size, the scaled flip image shown while the
 * size is not supported, and whether it is supported.
 */
public final class FlipEffect
{
    public static int viewWidth;
    public static int viewHeight;
    public static Image flipImage;
    public static boolean isClear = true;

    /**
     * The size stays supported when the new size keeps the width or the height; changing both
     * (the phone turned on its side) clears the flag. Example: 240x320 to 240x300 gives true,
     * 240x320 to 320x240 gives false.
     */
    public static void setClearFlag( int oldWidth, int oldHeight, int newWidth, int newHeight )
    {
        if( oldWidth != newWidth && oldHeight != newHeight ) 
        {
            isClear = false;            
        }
        else
        {
            isClear = true;
        }
    }
    
    /**
     * Returns 1 to 4 whatever min and max are; the arguments are not read. The remainder of
     * nextInt() by 4 lies in -3..3, so the sign flip and +1 give that range.
     */
    public static int randomStep(int min, int max)
    {
        int step = new Random().nextInt() % 4;
        if(step < 0){
            step = -step;
        }
        return step+1;
    }    
        
    /**
     * Scales the flip image to a square half the shorter view side, e.g. 240x320 gives 120x120.
     * Set viewWidth and viewHeight first; if the resource fails to load, flipImage keeps its old
     * value.
     */
    public static void loadFlipImage()
    {
        try
        {
            if(viewWidth < viewHeight)
                flipImage = scaleImage(Image.createImage("/flip.png"),viewWidth / 2, viewWidth / 2);
            else
                flipImage = scaleImage(Image.createImage("/flip.png"),viewHeight / 2, viewHeight / 2);
        }
        catch( IOException e)
        {}
    }
    
    /**
     * Bilinear scale using alpha-weighted averaging, so fully transparent pixels add no colour at
     * the edges. Positions are fixed point with 4 fractional bits.
     */
    public static Image scaleImage(Image imgOriginal, 
                                   int width, 
                                   int height) 
    {
         /* Get Original Image RGB */
        int[] argb_original = new int[imgOriginal.getHeight() * imgOriginal.getWidth()];
        imgOriginal.getRGB(argb_original,0,imgOriginal.getWidth(),0,0,imgOriginal.getWidth(),imgOriginal.getHeight());
        /* Get scaled Image RGB */
        int[] argb = new int[width * height];
        
        int values_per_line = imgOriginal.getWidth();
        
        int[] columns = new int[width];
        int pixel;
        int imax = values_per_line -1;
        int alpha;
        int index0;
        int red;
        int green;
        
        /*
         *  Source positions are kept in 1/16 pixel units,
         *  clamped to the last pixel of the original image.
         */
        int x,y;
        for (x = 0; x < width; x++) 
        {
            // Centre of target column x mapped to source, times 16: ((2x+1) * srcW * 8) / width -
            // 8. Example: srcW 100, width 50, x 0 gives 16 - 8 = 8, half a source pixel.
            pixel = ((x << 1) + 1) * values_per_line << 3;
            pixel = pixel / width;
            pixel -= 8;
            if (pixel < 0)
            {
              pixel = 0;
            }
            else
            {
              // Clamping to the last pixel keeps colIndex[0] + 1 inside the row, because a clamped
              // value has a zero fraction.
              if (pixel > (imax << 4))
              {
                pixel = imax << 4;
              }
            }
            columns[x] = pixel; 
        }
        
        // Rows use the same mapping along the height.
        values_per_line = imgOriginal.getHeight();
        int[] rows = new int[height];
        pixel=0;
        imax = values_per_line -1; 
        
        for (y = 0; y < height; y++) 
        { 
            pixel = ((y << 1) + 1) * values_per_line << 3;
            pixel = pixel / height;
            pixel -= 8;
            if (pixel < 0)
            {
              pixel = 0;
            }
            else
            {
              if (pixel > (imax << 4))
              {
                pixel = imax << 4;
              }
            }
            rows[y] = pixel;
        }
        
        int u;
        int[] rowIndex = new int[2];
        int[] colIndex = new int[2];
        int[] rowWeight = new int[2];
        int[] colWeight = new int[2];
        for(int p = 0;p<height; ++p)
        {
            rowIndex[0] = rows[p] >>> 4;
            // Fraction out of 16; the two weights always add to 16.
            rowWeight[1] = rows[p] & 15;
            rowWeight[0] = 16 - rowWeight[1];
            // With no fraction the second tap reuses the first index, so reads never go past the
            // edge.
            rowIndex[1] = rowWeight[1] == 0 ? 
                    rowIndex[0] : rowIndex[0] + 1;
            for(int l=0; l<width; ++l)
            {
                colIndex[0] = columns[l] >>> 4;
                colWeight[1] = columns[l] & 15;
                colWeight[0] = 16 - colWeight[1];
                colIndex[1] = colWeight[1] == 0 ? 
                        colIndex[0] : colIndex[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                    /*
                     *  In these inner nested loops:  
                     *      1. Computation of weightage for each pixel.
                     *      2. get original image RGB value from predefined image.
                     *      3. calculate RGB value for scaled image for each pixels.  
                     */
                    
                for(int k=0; k<2; k++)
                {
                    for(u=0; u<2; u++)
                    {
                                /*
                                 * Computation of weightage based on percentage of 
                                 * relative overlap.
                                 */
                        if(rowWeight[k]==0 || colWeight[u] == 0)
                            continue;
                        int value = colWeight[u]*rowWeight[k];
                        weightSum += value;                        
                                  
                                 /*
                                  *  Implementation of Weighted Average method
                                  *  for computation of sum of RGB values.
                                  */ 
                                 /* Get Original image RGB */
                        index0 = colIndex[u] + (rowIndex[k] * 
                                    imgOriginal.getWidth());
                        int pixel2 = argb_original[index0];
                        alpha = pixel2 >>> 24;
                        // Transparent samples add nothing, not even to alphaSum, so they never
                        // darken the colour.
                        if(alpha == 0)
                            continue;
                        int weightedAlpha = alpha * value;
                        alphaSum += weightedAlpha;
                        red = pixel2 >>> 16 & 255;
                        green = pixel2 >>> 8 & 255;
                        r += weightedAlpha*red;
                        g += weightedAlpha*green;
                        b += weightedAlpha*(pixel2 & 255);
                    }
                }
                if(alphaSum > 0)
                {
                    // Alpha is averaged over all samples with weight; colour is divided by the
                    // alpha-weighted sum. If every sample is transparent the pixel stays 0.
                    a = alphaSum/weightSum;
                    r /= alphaSum;
                    g /= alphaSum;
                    b /= alphaSum;
                }
                argb[l + p * width] = a << 24 | r << 16 | g << 8 | b;
            }
        }
        return Image.createRGBImage(argb, width, height, true);
    }
}
