package com.midedex.models.pojos

import com.midedex.models.SmvLoginState
import com.midedex.models.SmvUserType

/**
 * The user and device identity, stored as JSON by SmvUserIdentityManager.
 */
class SmvUserIdentity(var mail: String, var msisdn: String, var name: String, var type: SmvUserType,
                      var endPoint: String, var accessToken: String, var pushToken: String,
                      var loginState: SmvLoginState)
