/*
 * Uploads a single file as a multipart request to the media endpoint, with the file under the key
 * file_name and the caller's section as a form parameter. The reply parses as BaseEntity and goes
 * to the listeners set beforehand.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;

import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.stack.AndroidNetworkingStack;
import com.torvevex.pinme.webservices.WebServiceURL;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MediaController extends BaseController<MediaController>{
    private static final String UPLOAD_MEDIA = "UPLOAD_MEDIA";

    public MediaController(Context context) {
        super(context);
    }

    public void uploadMediaAsync(File file, String section) {
        // A raw map, which lets a File value sit in the multipart setter's map.
        Map multiPartFile = Collections
                .singletonMap("file_name", file);
        Map<String, Object> params = new HashMap<>();
        params.put("section", section);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.MEDIA_URL).setRequestParams(params)
                .setMultipartFile(multiPartFile)
                .setNetworkStack(AndroidNetworkingStack.class)
                .setRequestMethod(WebRequestBuilder.RequestMethod.MULTI_PART)
                .setTag(UPLOAD_MEDIA));
    }
}
