/*
 * Supplies an AppGlideModule that keeps Glide's default options, apart from turning off the
 * manifest lookup below.
 */
package com.hjq.zhhd.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 *    desc   : Glide 全局配置；Glide 的注解处理器由它生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // No manifest-declared Glide modules are used.
        return false;
    }
}
