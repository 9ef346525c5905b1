package com.pridania.secretchat.ui.util;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * ZXing luminance source that converts the whole bitmap to one greyscale byte per pixel,
 * row-major, inside the constructor.
 */
public class BitmapLuminanceSource extends LuminanceSource {
	    
	private final byte[] luminances;  
	    private final int dataWidth;  
	    private final int dataHeight;  
	    private final int left;    
	    private final int top;  

	    public BitmapLuminanceSource(Bitmap mBitmap) {  
	        super(mBitmap.getWidth(), mBitmap.getHeight());  
	        int width = mBitmap.getWidth();  
	        int height = mBitmap.getHeight();  
	        int[] pixels = new int[width * height];  
	        /**
	    int[] pixels, //接受获取像素点数据的数组  
        int offset,//表示第一个像素点在位图中的位置
        int stride, //这个参数不好解释，直接说结果，默认一般传入位图的宽度，可以保证按位图顺序从左至右，从上至下得到像素点
        int x,//起始像素点x坐标
        int y, //起始像素点y的坐标
        int width, //读取的这一行像素的宽度，表示x方向的像素的个数
        int height//读取的列数，y方向的像素的个数
	         */
	        mBitmap.getPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());    
	        // Convert the entire image to a greyscale array up front.
	        dataWidth = width;
	        dataHeight = height;
	        left = 0;
	        top = 0;
	        // The source is never cropped, so left and top stay 0 and the array is dataWidth by
	        // dataHeight.
	        luminances = new byte[dataWidth * dataHeight];  
	        for (int y = 0; y < dataHeight; y++) {
	            int offset = y * dataWidth;
	            for (int x = 0; x < dataWidth; x++) {
	                int pixel = pixels[offset + x];
	                int r = (pixel >> 16) & 0xff;
	                int g = (pixel >> 8) & 0xff;
	                int b = pixel & 0xff;
	                // A grey pixel keeps its channel value. Any other pixel uses (r+2g+b)/4; for
	                // example r=100, g=200, b=40 gives 540>>2 = 135.
	                if (r == g && g == b) {
	                    // Image is already greyscale, so pick any channel.
	                    luminances[offset + x] = (byte) r;
	                } else {
	                    // Calculate luminance cheaply, favoring green.
	                    luminances[offset + x] = (byte) ((r + g + g + b) >> 2);

	                }
	            }
	        }
	    }

	    @Override
		public byte[] getMatrix() {
	    	int width = getWidth();  
	        int height = getHeight();  
	        // If the caller asks for the entire underlying image, give them the original data.
	        if (width == dataWidth && height == dataHeight) {  
	            return luminances;  
	        }  
	        int area = width * height;  
	        byte[] matrix = new byte[area];  
	        int inputOffset = top * dataWidth + left;  
	        // If the width matches the full width of the underlying data, perform a single copy.  
	        if (width == dataWidth) {  
	            System.arraycopy(luminances, inputOffset, matrix, 0, area);  
	            return matrix;  
	        }  
	        // Otherwise copy one cropped row at a time.  
	        byte[] yuv = luminances;  
	        for (int y = 0; y < height; y++) {  
	            int outputOffset = y * width;  
	            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);  
	            inputOffset += dataWidth;  
	        }  
	        return matrix;  
		}

		@Override
		public byte[] getRow(int y, byte[] row) {
	    	// Rejects rows outside 0 to height-1. A null or too-short row buffer is replaced with
	    	// a new array of width bytes.
	    	if (y < 0 || y >= getHeight()) {  
		            throw new IllegalArgumentException("Requested row is outside the image: " + y);  
		        }  
		        int width = getWidth();  
		        if (row == null || row.length < width) {  
		            row = new byte[width];  
		        }  
		        int offset = (y + top) * dataWidth + left;  
		        System.arraycopy(luminances, offset, row, 0, width);  
		        return row;  
		}

}
