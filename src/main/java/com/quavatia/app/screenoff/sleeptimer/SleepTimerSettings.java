/*
 * Stores and reads sleep-timer settings in one private SharedPreferences file, reached through the
 * single instance that Companion.getInstance creates. Each getter opens the file from the passed
 * Context. It falls back to a fixed default when the Context is null or the key is unset, so
 * callers get a value even when nothing is saved. Each setter writes one key (the brightness
 * setter writes two) and calls apply() without waiting for disk. Timing values chain together: the
 * current remaining time falls back to the last used time, which falls back to a default that,
 * like the maximum, depends on PremiumChecker.
 */
package com.quavatia.app.screenoff.sleeptimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.ads.PremiumChecker;

public final class SleepTimerSettings {
   /**
    * The only shown way to reach the shared instance; it is created eagerly, so getInstance always
    * has an object to synchronize on.
    */
   public static final SleepTimerSettings.Companion Companion = new SleepTimerSettings.Companion();
   /**
    * Built-in preset values for slots 0 to 5; getPresets uses this array's length to decide how
    * many Preset_ keys to read, so adding an entry adds a slot.
    */
   private static final int[] presets = new int[]{30, 60, 90, 120, 150, 180};
   /**
    * volatile so that a thread which sees a non-null value in getInstance's unlocked first read
    * also sees the fully constructed object.
    */
   private static volatile SleepTimerSettings instance;

   /**
    * Returns null for a null Context; every accessor checks for that and then behaves as if its
    * key were unset.
    */
   private final SharedPreferences getPreferences(Context context) {
      SharedPreferences preferences;
      if (context != null) {
         // The file name must stay the same or all saved settings are lost.
         preferences = context.getSharedPreferences("SleepTimerSettings", Context.MODE_PRIVATE);
      } else {
         preferences = null;
      }

      return preferences;
   }

   // Falls back to the last used time when no remaining time is stored.
   public final int getCurrentRemainTime(Context context) {
      // -1 marks nothing stored; with a null Context it stays -1, and the fallback below then
      // yields 30 from getLastUsedTime.
      int remainTime = -1;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         remainTime = preferences.getInt("CurrentRemainTime", -1);
      }

      // Any value of -1 or lower counts as unset, so setCurrentRemainTime(context, -1) effectively
      // clears it; e.g. nothing stored, no LastUsedTime and a premium user gives 60.
      if (remainTime <= -1) {
         remainTime = this.getLastUsedTime(context);
      }

      return remainTime;
   }

   public final int getDefaultRemainTime(Context context) {
      // Not read from storage: premium gives 60, otherwise 30; getLastUsedTime uses it only when
      // LastUsedTime was never written.
      byte defaultTime;
      if (PremiumChecker.INSTANCE.isPremium(context)) {
         defaultTime = 60;
      } else {
         defaultTime = 30;
      }

      return defaultTime;
   }

   public final int getLastScreenBrightness(Context context) {
      // -1 means no brightness has been saved, and is also the result for a null Context.
      int brightness = -1;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         brightness = preferences.getInt("LastScreenBrightness", -1);
      }

      return brightness;
   }

   /**
    * Read separately from the brightness, though setLastScreenBrightness always writes both
    * together; -1 means unset.
    */
   public final int getLastScreenBrightnessMode(Context context) {
      int brightnessMode = -1;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         brightnessMode = preferences.getInt("LastScreenBrightnessMode", -1);
      }

      return brightnessMode;
   }

   // Unset values use the default time; values above 480 fall back to 30.
   public final int getLastUsedTime(Context context) {
      // Starts at 30 so that a null Context, or a stored value above 480, returns 30 rather than
      // the premium-dependent default.
      int lastUsedTime = 30;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         int storedTime = preferences.getInt("LastUsedTime", -1);
         if (storedTime == -1) {
            lastUsedTime = this.getDefaultRemainTime(context);
         } else if (storedTime <= 480) {
            lastUsedTime = storedTime;
         }
      }

      return lastUsedTime;
   }

   /**
    * No setter in this class enforces this limit; the premium value 480 matches the cap that
    * getLastUsedTime applies to stored values.
    */
   public final int getMaxRemainTime(Context context) {
      int maxTime;
      if (PremiumChecker.INSTANCE.isPremium(context)) {
         maxTime = 480;
      } else {
         maxTime = 60;
      }

      return maxTime;
   }

   public final int[] getPresets(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      int[] result;
      if (preferences != null) {
         int[] defaults = presets;
         // A new array is built on this path, so a caller may change it without touching the
         // static presets.
         result = new int[defaults.length];

         // Each stored preset is keyed by its position, defaulting to the built-in value.
         for (int index = 0; index < defaults.length; ++index) {
            result[index] = preferences.getInt("Preset_" + index, defaults[index]);
         }
      } else {
         // Without a Context the static presets array itself is returned, so writing into the
         // result changes what later calls return.
         result = presets;
      }

      return result;
   }

   /**
    * 0 when unset or without a Context, the same value resetScheduleRetryCount writes explicitly.
    */
   public final int getScheduleRetryCount(Context context) {
      int retryCount = 0;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         retryCount = preferences.getInt("ScheduleRetryCount", 0);
      }

      return retryCount;
   }

   /**
    * Returns the new count: a stored 2 becomes 3 and 3 is returned. With a null Context nothing is
    * written and 0 is returned.
    */
   public final int incrementScheduleRetryCount(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      int result = 0;
      int retryCount;
      if (preferences != null) {
         retryCount = preferences.getInt("ScheduleRetryCount", 0);
         Editor editor = preferences.edit();
         // If no editor is obtained, the old count is returned unchanged and nothing is stored.
         result = retryCount;
         if (editor != null) {
            retryCount += 1;
            Editor updated = editor.putInt("ScheduleRetryCount", retryCount);
            if (updated != null) {
               // apply() updates the in-memory copy at once, so a following getScheduleRetryCount
               // sees the new value before it reaches disk.
               updated.apply();
            }
            result = retryCount;
         }
      }

      return result;
   }

   /**
    * Defaults to false both for an unset key and a null Context, as do BluetoothOff, FinishApp,
    * MinBrightness, ScreenOff and IsTimerRunning.
    */
   public final boolean isBlackOverlay(Context context) {
      boolean value = false;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         value = preferences.getBoolean("BlackOverlay", false);
      }

      return value;
   }

   public final boolean isBluetoothOff(Context context) {
      boolean value = false;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         value = preferences.getBoolean("BluetoothOff", false);
      }

      return value;
   }

   /**
    * Defaults to true both for an unset key and a null Context, as do the other three expand
    * flags, FinishBatteryLow, GoToHome, MusicOff, RestoreBrightness and RestoreVolume.
    */
   public final boolean isExpandEndOptions(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("IsExpandEndOptions", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isExpandEtcOptions(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("IsExpandEtcOptions", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isExpandPresets(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("IsExpandPresets", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isExpandStartOptions(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("IsExpandStartOptions", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isFinishApp(Context context) {
      boolean value = false;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         value = preferences.getBoolean("FinishApp", false);
      }

      return value;
   }

   public final boolean isFinishBatteryLow(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("FinishBatteryLow", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isGoToHome(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("GoToHome", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isMinBrightness(Context context) {
      boolean value = false;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         value = preferences.getBoolean("MinBrightness", false);
      }

      return value;
   }

   public final boolean isMusicOff(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("MusicOff", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isRestoreBrightness(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("RestoreBrightness", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isRestoreVolume(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      boolean value;
      if (preferences != null) {
         value = preferences.getBoolean("RestoreVolume", true);
      } else {
         value = true;
      }

      return value;
   }

   public final boolean isScreenOff(Context context) {
      boolean value = false;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         value = preferences.getBoolean("ScreenOff", false);
      }

      return value;
   }

   /**
    * Only a stored flag; nothing here checks whether a timer is active, so it reads true until
    * setTimerRunning(context, false) is called.
    */
   public final boolean isTimerRunning(Context context) {
      boolean value = false;
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         value = preferences.getBoolean("IsTimerRunning", false);
      }

      return value;
   }

   /**
    * Writes 0 explicitly rather than removing the key; readers see the same 0 either way.
    */
   public final void resetScheduleRetryCount(Context context) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putInt("ScheduleRetryCount", 0);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * With a null Context this and every other setter does nothing, so the value is silently not
    * saved.
    */
   public final void setBlackOverlay(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("BlackOverlay", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setBluetoothOff(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("BluetoothOff", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * No range check; a value of -1 or lower makes getCurrentRemainTime fall back to the last used
    * time instead.
    */
   public final void setCurrentRemainTime(Context context, int remainTime) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putInt("CurrentRemainTime", remainTime);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setExpandEndOptions(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("IsExpandEndOptions", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setExpandEtcOptions(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("IsExpandEtcOptions", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setExpandPresets(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("IsExpandPresets", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setExpandStartOptions(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("IsExpandStartOptions", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setFinishApp(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("FinishApp", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setFinishBatteryLow(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("FinishBatteryLow", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setGoToHome(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("GoToHome", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Both keys go into one edit and one apply(), so a reader never sees a new brightness paired
    * with an old mode.
    */
   public final void setLastScreenBrightness(Context context, int brightness, int brightnessMode) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor.putInt("LastScreenBrightness", brightness);
            editor.putInt("LastScreenBrightnessMode", brightnessMode);
            editor.apply();
         }
      }

   }

   /**
    * Stored exactly as given; getLastUsedTime ignores values above 480 and returns 30 for them.
    */
   public final void setLastUsedTime(Context context, int lastUsedTime) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putInt("LastUsedTime", lastUsedTime);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setMinBrightness(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("MinBrightness", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setMusicOff(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("MusicOff", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * index is not checked; getPresets reads only Preset_0 to Preset_5, so a value stored under any
    * other index is never read back.
    */
   public final void setPreset(Context context, int index, int time) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor.putInt("Preset_" + index, time);
            editor.apply();
         }
      }

   }

   public final void setRestoreBrightness(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("RestoreBrightness", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setRestoreVolume(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("RestoreVolume", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public final void setScreenOff(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("ScreenOff", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Must be set back to false explicitly; nothing in this class clears it.
    */
   public final void setTimerRunning(Context context, boolean value) {
      SharedPreferences preferences = this.getPreferences(context);
      if (preferences != null) {
         Editor editor = preferences.edit();
         if (editor != null) {
            editor = editor.putBoolean("IsTimerRunning", value);
            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   public static final class Companion {
      private Companion() {
      }

      // Lazily creates the shared instance with double-checked locking.
      public final SleepTimerSettings getInstance() {
         // The first read takes no lock, so calls after the instance exists return without
         // synchronizing.
         SleepTimerSettings current = SleepTimerSettings.instance;
         if (current == null) {
            SleepTimerSettings created;
            // Locks on the Companion object; the second read catches an instance created by
            // another thread between the first check and taking the lock.
            synchronized (this) {
               created = SleepTimerSettings.instance;
               if (created == null) {
                  created = new SleepTimerSettings();
                  SleepTimerSettings.instance = created;
               }
            }
            // Returns the local copy rather than re-reading the field, so the object just created
            // or found under the lock is the one handed out.
            return created;
         } else {
            return current;
         }
      }
   }
}
