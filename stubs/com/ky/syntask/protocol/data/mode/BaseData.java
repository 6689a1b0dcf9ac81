// Stand-in for the maker's request library (com.ky.syntask): the base of every row the server sends.
package com.ky.syntask.protocol.data.mode;

import java.io.Serializable;

public class BaseData implements Serializable {
}
