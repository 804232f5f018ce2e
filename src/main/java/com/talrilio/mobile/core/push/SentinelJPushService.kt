/*
 * Subclasses JCommonService unchanged, giving the JPush SDK an app-owned service class.
 */
package com.talrilio.mobile.core.push

import cn.jpush.android.service.JCommonService

class SentinelJPushService : JCommonService()
