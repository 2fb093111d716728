package com.dalneno.clean.utils;

class GlideCacheFactory implements com.bumptech.glide.load.b.b.b_2 {
        final GlideConfiguration configuration;

        GlideCacheFactory(GlideConfiguration c) {
            configuration = c;
        }

        @Override
        public com.bumptech.glide.load.b.b.a_2 a() {

           return  GlideConfiguration.getDiskCache();
        }

}
