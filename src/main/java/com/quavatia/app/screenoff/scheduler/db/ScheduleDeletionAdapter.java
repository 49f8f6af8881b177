/*
 * Deletes one schedule row by id: Room binds each entity's id into the single placeholder, so
 * every other field of the Schedule is ignored.
 */
package com.quavatia.app.screenoff.scheduler.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleDeletionAdapter extends EntityDeleteOrUpdateAdapter<Schedule> {
    ScheduleDeletionAdapter() {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `schedule` WHERE `id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, Schedule entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
    }
}
