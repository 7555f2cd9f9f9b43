/*
 * Compose restart lambda shared by five composables. $r8$classId picks which one to call again
 * with the captured arguments, the composer and the changed flags. The field names do not fit
 * every case: $onBrowse always holds the first argument, while $onConfigure and $onDns hold the
 * others in an order that varies by case.
 */
package com.ralretia.player.core;

import com.ralretia.player.data.models.HeroItem;

import app.playlist.ui.YouTubeComposables;

import app.home.ui.HomeContent;

import app.home.sections.MainTab;

import collections.MainTabComposables;

import app.dns.DnsMode;

import settings.DnsSettings;

import app.ui.main.PlayerUtils;

import youtube.YouTubeSectionState;

public final class ComposableAction implements G2.e_2 {
    public final int $r8$classId;
    public final Object $onBrowse;
    public final Object $onConfigure;
    public final u2.c_2 $onDns;
    public final int $$changed;

    /**
     * Fixes classId at 1 and stores dnsMode, onChange and onConfirm where case 1 casts them back
     * to DnsMode, G2.c_2 and G2.a_2.
     */
    public ComposableAction(DnsMode dnsMode, G2.c_2 onChange, G2.a_2 onConfirm, int changed) {
        this.$r8$classId = 1;
        this.$onBrowse = dnsMode;
        this.$onConfigure = onChange;
        this.$onDns = onConfirm;
        this.$$changed = changed;
    }

    /**
     * The general constructor stores callback in $onDns and obj2 in $onConfigure, the reverse of
     * the DNS constructor. Callers must pick a classId whose casts in invoke fit what they stored,
     * or invoke throws ClassCastException.
     */
    public ComposableAction(Object obj, u2.c_2 callback, Object obj2, int changed, int classId) {
        this.$r8$classId = classId;
        this.$onBrowse = obj;
        this.$onDns = callback;
        this.$onConfigure = obj2;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.n_2 composer = (Q.n_2) obj;
        switch (this.$r8$classId) {
            case 0: {
                // Every case ORs 1 into the stored flags before passing them through Q.d_2.d0; for
                // example, flags 6 become 7.
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                // $onDns is the second argument here and $onConfigure the third, the opposite of
                // case 1.
                PlayerUtils.AppUpdateDialog((AppUpdateInfo) this.$onBrowse, (G2.a_2) this.$onDns, (G2.a_2) this.$onConfigure, composer, updatedChanged);
                return u2.p_2.a;
            }
            case 1: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                DnsSettings.dnsSection((DnsMode) this.$onBrowse, (G2.c_2) this.$onConfigure, (G2.a_2) this.$onDns, composer, updatedChanged);
                return u2.p_2.a;
            }
            case 2: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                G2.c_2 onChange = (G2.c_2) this.$onDns;
                c0.q_2 modifier = (c0.q_2) this.$onConfigure;
                YouTubeComposables.YouTubeSection((YouTubeSectionState) this.$onBrowse, onChange, modifier, composer, updatedChanged);
                return u2.p_2.a;
            }
            case 3: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                Y.a_2 content = (Y.a_2) this.$onConfigure;
                MainTabComposables.MainTabSection((MainTab) this.$onBrowse, (G2.c_2) this.$onDns, content, composer, updatedChanged);
                return u2.p_2.a;
            }
            // Any classId outside 0 to 3 lands here, so a wrong id fails at the HeroItem cast
            // instead of being ignored.
            default: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                HomeContent.HeroBanner((HeroItem) this.$onBrowse, (G2.c_2) this.$onDns, (G2.c_2) this.$onConfigure, composer, updatedChanged);
                return u2.p_2.a;
            }
        }
    }
}
