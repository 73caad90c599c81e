/*
 * Configures Glide to load SVG files as PictureDrawable: SvgDecoder decodes InputStreams into SVG
 * objects, and SvgDrawableTranscoder turns those into drawables.
 */
package com.bralerio.antsports.service.svg

import android.content.Context
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG

import java.io.InputStream

@GlideModule
class SvgModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.register(
            SVG::class.java,
            PictureDrawable::class.java,
            SvgDrawableTranscoder()

        )
            .prepend(SVG::class.java) { _, _, _ -> false }
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    /**
     * Returning false skips Glide's manifest-based module lookup.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
