package com.quavatia.app.screenoff.scheduler.db;

import data.Schedule;

import o0.e_2;

import s5.l_2;

/**
 * Deletes by id only; the other Schedule fields are ignored.
 */
public final class ScheduleDeletionAdapter extends e_2 {
    ScheduleDeletionAdapter() {
    }

    @Override // o0.e_2
    public void a(w0.e_2 statement, Object entity) {
        bind(statement, (Schedule) entity);
    }

    @Override // o0.e_2
    protected String b() {
        return "DELETE FROM `schedule` WHERE `id` = ?";
    }

    protected void bind(w0.e_2 statement, Schedule entity) {
        l_2.e(statement, "statement");
        l_2.e(entity, "entity");
        statement.i(1, entity.getId());
    }
}
