/*
 * Classifies a 401 response by the first entry of its parsed error body's status list. The code
 * "401.7" means the access token expired, and any other 401 means the app user is unauthorized.
 * For a 401 with an empty status list, both checks answer false.
 */
package com.torvevex.pinme.webservices;

import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.webservices.entity.ErrorEntity;
import com.torvevex.pinme.webservices.model.StatusModel;

public class StatusCodeHelper {

    private static StatusCodeHelper mStatusCodeHelper;
    public static final String ACCESS_TOKEN_EXPIRY_HTTP_CODE = "401.7";

    /**
     * Lazily creates the single instance without synchronization, so concurrent first calls could
     * each build one.
     */
    public static StatusCodeHelper getInstance() {
        if(mStatusCodeHelper == null) {
            mStatusCodeHelper = new StatusCodeHelper();
        }
        return mStatusCodeHelper;
    }

    public boolean isAccessTokenExpired(NetworkStackResponse networkStackResponse, ErrorEntity errorEntity) {
        if(networkStackResponse.getStatus()==401){
            if (errorEntity!=null && errorEntity.getStatusModel()!=null) {
                // An empty list is treated as "no verdict" here and also in isAppUserUnAuthorized.
                if(errorEntity.getStatusModel().isEmpty()) return false;

                StatusModel statusModel = errorEntity.getStatusModel().get(0);
                if(ACCESS_TOKEN_EXPIRY_HTTP_CODE.equals(statusModel.getCode())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAppUserUnAuthorized(NetworkStackResponse networkStackResponse, ErrorEntity errorEntity) {
        if(networkStackResponse.getStatus()==401){
            if (errorEntity!=null && errorEntity.getStatusModel()!=null) {
                if(errorEntity.getStatusModel().isEmpty()) return false;
                StatusModel statusModel = errorEntity.getStatusModel().get(0);
                if(ACCESS_TOKEN_EXPIRY_HTTP_CODE.equals(statusModel.getCode())){
                    return false;
                }
            }
            // Reached for a 401 whose error entity or status list is null, or whose first code
            // differs; for example, a first code of "401.1" yields true.
            return true;
        }
        return false;
    }
}
