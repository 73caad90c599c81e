/*
 * Keeps one Fragment per string tag in a process-wide map and switches which one is visible in an
 * activity's supportFragmentManager. setFragment remembers the host activity; when a different
 * activity arrives, it first removes every mapped fragment from the old one and empties the map.
 * Newness depends on whether the tag is mapped, and some tags commit synchronously. The other
 * methods use the stored activity and do nothing while none is set.
 */
package com.bralerio.antsports.manager

import android.util.ArrayMap

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.orhanobut.logger.Logger

class HomeFragmentManager {
    companion object {
        private val sArrayMap = ArrayMap<String, Fragment>()
        private var context: FragmentActivity? = null


        fun setFragment(context: FragmentActivity, fragment: Fragment, container: Int, type: String): Boolean {
            // clearAll runs while the old activity is still stored, so the removal is committed on
            // the previous host.
            if (this.context != context) clearAll()
            this.context = context
            var item: Fragment? = sArrayMap[type]
            item = item ?: fragment
            val ft: FragmentTransaction = context.supportFragmentManager.beginTransaction()
            // Unlike the child managers, this tests map presence rather than isAdded, so a mapped
            // fragment is never added twice.
            val isNew: Boolean = sArrayMap[type] == null
            if (isNew) {
                ft.add(container, item, type)
                // The map is written only on the first add, so the passed fragment is dropped for
                // a tag already present.
                sArrayMap[type] = item
            }
            var childFragment: Fragment?
            val keySet: Set<String> = sArrayMap.keys
            for (key in keySet) {
                childFragment = sArrayMap[key]
                if (key == type) {
                    ft.show(childFragment!!)
                } else {
                    ft.hide(childFragment!!)
                }
            }
            Logger.d("info 6666666 HomeFragmentManager type== $type  ")
            // These three tags use commitNow, so the switch is applied before returning; other
            // tags are queued with commit.
            when (type) {
                "PROFILE", "ANALYSIS", "MSG" -> {
                    ft.commitNow()
                }
                else -> {
                    ft.commit()
                }
            }
            return isNew
        }

        fun getCurrentFragment(tag: String): Fragment? {
            return sArrayMap.get(tag)
        }

        fun showFragment(tag: String) {
            context?.let {
                val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
                for (key in sArrayMap.keys) {
                    val fragment: Fragment? = sArrayMap[key]
                    if (key == tag) {
                        ft.show(fragment!!)
                    } else {
                        ft.hide(fragment!!)
                    }
                }

                ft.commit()
            }
        }

        fun hide(tag: String) {
            // Without a stored activity the transaction is null and nothing happens; an unknown
            // tag is also ignored.
            val ft: FragmentTransaction? = context?.supportFragmentManager?.beginTransaction()
            var fragment = sArrayMap.get(tag)
            if(fragment != null && ft != null) {
                ft.hide(fragment)?.commit()
            }
        }

        fun show(tag: String) {
            val ft: FragmentTransaction? = context?.supportFragmentManager?.beginTransaction()
            var fragment = sArrayMap.get(tag)
            if(fragment != null && ft != null) {
                ft.show(fragment)?.commit()
            }
        }

        fun clear(tag: String) {
            if (sArrayMap[tag] != null && sArrayMap.size != 0) {
                sArrayMap.remove(tag)
            }
        }

        /**
         * Removals use commitAllowingStateLoss so they still go through after the activity has
         * saved its state; the map is emptied even when no activity is stored.
         */
        fun clearAll() {
            context?.let {
                val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
                sArrayMap.values.forEach {
                    ft.remove(it)
                }
                ft.commitAllowingStateLoss()
            }
            sArrayMap.clear()
        }

        /**
         * Hides every mapped fragment, then shows the one for this tag in the same transaction; an
         * unknown tag leaves all hidden.
         */
        fun refresh(tag: String) {
            Logger.d(" ===  manager tag : $tag");
            var fragment: Fragment? = sArrayMap.get(tag)
            // A match detail page that has closed stays the host until the next setFragment: its
            // fragments went with it, so there is nothing to hide (committing would throw).
            context?.takeUnless { it.isDestroyed }?.let {
                val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
                for (key in sArrayMap.keys) {
                    // This local shadows the outer fragment, which still holds the tag to show
                    // afterwards.
                    var fragment = sArrayMap.get(key)
                    ft.hide(fragment!!)
                }
                if (fragment != null) {
                    ft.show(fragment)
                }
                ft.commit()
            }
        }
    }
}
