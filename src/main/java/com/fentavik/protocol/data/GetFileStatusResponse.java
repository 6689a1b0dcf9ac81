/*
 * Response carrying a file check result, an integer checkstatus and a checklog text, inside a
 * non-static inner class.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class GetFileStatusResponse extends BaseResponse {

    public class FileStatusInfo extends BaseData {
        public int checkstatus;
        public String checklog;
    }

    public FileStatusInfo data;
}
