/*
 * Compose restart lambda with four targets. $r8$classId picks applyTheme, AccountDialog,
 * DeviceSection or PlaylistSection. Each target gets $subtitle first and $onNavigate second, then
 * the composer and the stored flags with bit 0 set, passed through Q.d_2.d0.
 */
package com.ralretia.player.core;

import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.models.UserAccount;

import app.ui.helpers.ComposeHelpers;

import devices.DeviceScreens;

import playlists.PlaylistComposables;

public final class ThemeComposable implements G2.e_2 {
    public final int $r8$classId;
    public final int $$changed;
    public final Object $onNavigate;
    public final Object $subtitle;

    /**
     * The parameters do not follow field order: i is the changed flags, i2 the class id, obj goes
     * to $subtitle and obj2 to $onNavigate.
     */
    public ThemeComposable(int i, int i2, Object obj, Object obj2) {
        this.$r8$classId = i2;
        this.$subtitle = obj;
        this.$onNavigate = obj2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.n_2 composer = (Q.n_2) obj;
        switch (this.$r8$classId) {
            case 0: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                Y.a_2 content = (Y.a_2) this.$onNavigate;
                // Case 0 needs $subtitle to be an AppTheme and $onNavigate a Y.a_2, or the casts
                // throw ClassCastException.
                AppThemes.applyTheme((AppTheme) this.$subtitle, content, composer, updatedChanged);
                break;
            }
            case 1: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                ComposeHelpers.AccountDialog((UserAccount) this.$subtitle, (G2.a_2) this.$onNavigate, composer, updatedChanged);
                break;
            }
            case 2: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                // Here $subtitle must be a DeviceManager and $onNavigate a c0.q_2.
                DeviceScreens.DeviceSection((DeviceManager) this.$subtitle, (c0.q_2) this.$onNavigate, composer, updatedChanged);
                break;
            }
            default: {
                int updatedChanged = Q.d_2.d0(this.$$changed | 1);
                // Any id outside 0 to 2 falls through to PlaylistSection.
                PlaylistComposables.PlaylistSection((Playlist) this.$subtitle, (G2.a_2) this.$onNavigate, composer, updatedChanged);
                break;
            }
        }
        // Every branch breaks out to this one shared return of the unit value.
        return u2.p_2.a;
    }
}
