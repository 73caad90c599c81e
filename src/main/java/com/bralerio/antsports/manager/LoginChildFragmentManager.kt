/*
 * Keeps one child Fragment per string tag in a process-wide map and switches which one is visible
 * in a host fragment's child FragmentManager. setFragment records the host, places the tagged
 * fragment with replace if it is not attached, and then shows it and hides every other mapped
 * fragment in one transaction. show, hide and showFragment reuse the host from the latest
 * setFragment, so setFragment must run first.
 */
package com.bralerio.antsports.manager

import android.util.ArrayMap

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class LoginChildFragmentManager {
    companion object {
        private val sArrayMap = ArrayMap<String, Fragment>()
        private lateinit var context: Fragment


        fun setFragment(context: Fragment, fragment: Fragment, container: Int, type: String): Boolean {
            this.context = context
            var item: Fragment? = sArrayMap[type]
            item = item ?: fragment
            // The map always keeps the first fragment seen for a tag; later fragments passed with
            // that tag are ignored.
            sArrayMap[type] = item
            val ft: FragmentTransaction = this.context.childFragmentManager.beginTransaction().setReorderingAllowed(true)
            val isNew: Boolean = !item.isAdded
            if (isNew) {
                // replace takes out whatever is attached in that container, so other mapped
                // fragments can become unattached; calling setFragment again with their tag places
                // them again.
                ft.replace(container, item, type)
            }
            var childFragment: Fragment
            val keySet: Set<String> = sArrayMap.keys
            for (key in keySet) {
                childFragment = sArrayMap[key]!!
                if (key == type) {
                    ft.show(childFragment)
                } else {
                    ft.hide(childFragment)
                }
            }
            ft.commit()
            return isNew
        }

        fun getCurrentFragment(tag: String): Fragment? {
            return sArrayMap[tag]
        }

        /**
         * Shows only this tag and leaves the others as they are; nothing is committed for an
         * unknown tag.
         */
        fun show(tag: String) {
            this.context.childFragmentManager.beginTransaction().let {transaction ->
                sArrayMap[tag]?.let {
                    transaction.show(it).commit()
                }
            }
        }

        fun hide(tag: String) {
            this.context.childFragmentManager.beginTransaction().let {transaction ->
                sArrayMap[tag]?.let {
                    transaction.hide(it).commit()
                }
            }
        }

        fun showFragment(tag: String) {
            val ft: FragmentTransaction = this.context.childFragmentManager.beginTransaction()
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

        /**
         * Removes only the map entry; nothing is taken out of the host's FragmentManager.
         */
        fun clear(gameType: String) {
            if (sArrayMap[gameType] != null && sArrayMap.size != 0) {
                sArrayMap.remove(gameType)
            }
        }
    }
}
