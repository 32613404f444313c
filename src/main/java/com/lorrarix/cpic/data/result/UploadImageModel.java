/*
 * Public fields describing one uploaded image, with its width and height held as ints.
 */
package com.lorrarix.cpic.data.result;

public class UploadImageModel {
    public String type;
    public String size;
    public String originName;
    public String url;
    public int width;
    public int height;
    public boolean state;

     private String name;

}
