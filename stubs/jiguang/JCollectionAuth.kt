/*
 * Stand-in for the push SDK's data-collection consent switch (see stubs/push/JPush.kt).
 */
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    fun setAuth(context: Context, auth: Boolean) {
        context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply()
    }
}
