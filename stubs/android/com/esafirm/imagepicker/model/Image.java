// Stand-in for esafirm android-image-picker (com.github.esafirm.android-image-picker:imagepicker), not the library.
package com.esafirm.imagepicker.model;

/** A picked image: id, file name and file path. */
public class Image {

    private long id;
    private String name;
    private String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "Image{id=" + id + ", name=" + name + ", path=" + path + "}";
    }
}
