package com.fentavik.mvp;

/**
 * The model of a collect list. Its rows are the user's records in the local store, which the
 * list's adapter reads on each refresh, so the model holds nothing of its own.
 */
public class CollectListModel {
}
