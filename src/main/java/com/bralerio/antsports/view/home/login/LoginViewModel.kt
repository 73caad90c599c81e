/*
 * Application-scoped view model with no state or calls of its own.
 */
package com.bralerio.antsports.view.home.login

import android.app.Application

import com.bralerio.antsports.base.BaseAndroidViewModel

class LoginViewModel (application: Application): BaseAndroidViewModel(application) {
}
