/*
 * Keeps one fragment per string tag inside a single activity's container and switches between them
 * by showing one and hiding the rest, all through shared companion state. setFragment must run
 * first: it records the activity, and when the activity changes it drops every stored fragment.
 * The other methods do nothing without that activity, except getCurrentFragment and clear, which
 * only touch the map. Each switch builds one transaction that adds a fragment only the first time
 * its tag is seen, then shows the chosen tag and hides every other stored fragment.
 */
package com.bralerio.antsports.manager

import android.util.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.orhanobut.logger.Logger

class RaceFragmentManager {
    companion object {

        /**
         * The activity whose support fragment manager every transaction uses; it stays null until
         * setFragment runs.
         */
        private var context: FragmentActivity? = null

        /**
         * Maps each tag to its fragment; a tag keeps its first fragment until clear or clearAll
         * removes it.
         */
        private val sArrayMap: ArrayMap<String,Fragment> = ArrayMap<String, Fragment>()


        fun setFragment(context: FragmentActivity,fragment: Fragment,container: Int, type: String) : Boolean{
            // clearAll still sees the old activity here, so the old fragments are removed from
            // that activity before the map is emptied.
            if (this.context != context){
                this.clearAll()
            }
            this.context = context

            var currentFragment: Fragment? = sArrayMap.get(type)

            // If no fragment found
            if (currentFragment == null) { // Set new fragment
                // The passed fragment is used only when the tag is unknown; for a stored tag it is
                // ignored.
                currentFragment = fragment
            }

            // Get Transaction
            val transaction = context.supportFragmentManager.beginTransaction()

            var isNewFragment = false

            // If fragment not found add fragment into transaction
            if (sArrayMap.get(type) == null) {
                transaction.add(container, currentFragment, type)
                sArrayMap.put(type, currentFragment)
                // This is true only on the first call for a tag, e.g. "live" then "live" again
                // returns true, then false.
                isNewFragment = true
            }

            // Iterate map
            for (key in sArrayMap.keys) { // Get fragment by tag
                val f2 = sArrayMap[key]
                // If it is selected type
                if (key == type) {
                    transaction.show(f2!!)
                } else { // Hide others
                    transaction.hide(f2!!)
                }
            }
            // commit
            transaction.commit()
            return isNewFragment
        }

        fun getCurrentFragment(tag: String): Fragment? {
            return sArrayMap.get(tag)
        }

        fun showFragment(tag: String) {
            // Get transaction
            val context = context ?: return
            val transaction = context.supportFragmentManager.beginTransaction()

            // Iterate map
            for (key in sArrayMap.keys) {
                // Get fragment by tag
                val f2 = sArrayMap[key]
                // If it is selected type
                if (key == tag) {
                    transaction.show(f2!!)
                } else { // Hide others
                    transaction.hide(f2!!)
                }
            }
            // Commit
            transaction.commit()
        }

        /**
         * Does nothing when no activity is set or the tag is unknown; other fragments keep their
         * visibility.
         */
        fun hide(tag: String) {
            val transaction: FragmentTransaction? = if (this.context != null) this.context!!.supportFragmentManager.beginTransaction() else null
            val fragment = sArrayMap.get(tag)
            if (fragment != null && transaction != null) {
                transaction.hide(fragment)?.commit()
            }
        }

        fun show(tag: String) {
            val transaction: FragmentTransaction? = if (this.context != null) this.context!!.supportFragmentManager.beginTransaction() else null
            val fragment = sArrayMap.get(tag)
            if (fragment != null && transaction != null) {
                transaction.show(fragment)?.commit()
            }
        }

        /**
         * Only forgets the tag in the map and makes no transaction, so a later setFragment for
         * that tag adds the passed fragment again.
         */
        fun clear(tag: String) {
            val fragment = sArrayMap.get(tag)
            if (fragment != null && sArrayMap.size != 0) {
                sArrayMap.remove(tag)
            }
        }

        fun clearAll() {
            if (this.context != null) {
                for (fragment in sArrayMap.values) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    this.context!!.supportFragmentManager.beginTransaction()
                            .remove(fragment).commitAllowingStateLoss()
                }
            }
            sArrayMap.clear()
        }

        /**
         * Same outcome as showFragment, except that an unknown tag leaves every stored fragment
         * hidden and shows none.
         */
        fun refresh(tag: String) {
            Logger.d(" ===  manager tag : $tag")
            val currentFragment = sArrayMap.get(tag)
            val transaction: FragmentTransaction = if (this.context != null) this.context!!.supportFragmentManager.beginTransaction() else return

            for (key in sArrayMap.keys) {
                val fragment = sArrayMap.get(key)
                transaction.hide(fragment!!)
            }

            currentFragment?.let {
                transaction.show(currentFragment)
            }

            transaction.commit()
        }
    }
}
