package com.fentavik.myInterface;

/** Told which row of a collect list the user deleted. */
public interface CollectDeleteCallbackInterface {
    void deleteCallback(int position);
}
