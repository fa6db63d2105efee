package com.nf.common.lib;

public final class R {
    /**
     * Holds IDs of boolean resources; read values through Resources.getBoolean(id).
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_config_actionMenuItemAllCaps = 2131034113;
        public static final int lib_ad_open_splash = 2131034117;
        public static final int lib_nf_debug = 2131034121;
        public static final int lib_open_privacy_policy = 2131034122;
    }
}
