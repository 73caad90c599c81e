/*
 * Keeps one child Fragment per string tag in a process-wide map and switches which one is visible
 * in a host fragment's child FragmentManager. setFragment records the host, adds the tagged
 * fragment if it is not attached, and shows it while hiding every other mapped fragment in one
 * transaction. show, hide and showFragment reuse the host from the latest setFragment, so
 * setFragment must run before them.
 */
package com.bralerio.antsports.manager

import android.util.ArrayMap

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class AnalysisChildFragmentManager {
    companion object {
        /**
         * Static, so entries outlive any single host and are shared by every caller.
         */
        private val sArrayMap = ArrayMap<String, Fragment>()
        private lateinit var context: Fragment


        fun setFragment(context: Fragment, fragment: Fragment, container: Int, type: String): Boolean {
            this.context = context
            var item: Fragment? = sArrayMap[type]
            // A fragment already mapped under this tag wins, and the passed-in fragment is
            // ignored.
            item = item ?: fragment
            sArrayMap[type] = item
            val ft: FragmentTransaction = this.context.childFragmentManager.beginTransaction().setReorderingAllowed(true)
            // Newness depends on isAdded, not on map presence, so a mapped fragment that is not
            // attached is added again and reported as new.
            val isNew: Boolean = !item.isAdded
            if (isNew) {
                ft.add(container, item, type)
            }
            var childFragment: Fragment
            val keySet: Set<String> = sArrayMap.keys
            // Every mapped fragment is shown or hidden in the same transaction, so exactly one tag
            // ends up visible once it commits.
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
         * Shows only this tag without hiding the others; for an unknown tag the transaction is
         * never committed.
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
         * Drops only the map entry; the fragment stays attached to the host until something else
         * removes it.
         */
        fun clear(gameType: String) {
            if (sArrayMap[gameType] != null && sArrayMap.size != 0) {
                sArrayMap.remove(gameType)
            }
        }
    }
}
