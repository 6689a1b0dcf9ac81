// Stand-in for the maker's widget library (com.keyi.middleplugin.imageupload): the picture
// uploader's "add" cell was tapped.
package com.keyi.middleplugin.imageupload;

public interface PicPickListener {
    void onPick();
}
