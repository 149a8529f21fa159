/*
 * Supplies the profile settings: reads and saves the stored profile, builds picker choices for
 * height and weight in whichever unit the unit setting holds, splits stored values into picker
 * parts, and converts values between units. Stored height and weight are text that getHeightData
 * and getWeightData split at '.', and the pickers pair a whole-number list with a 0–9 list. The
 * list builders and metric getters read the current unit from MDWUnitDataSource on every call, so
 * they follow a unit change without state of their own. getAdjustHeight and getAdjustWeight
 * rewrite a stored value when the unit switches, and getCalendarOfBirth parses the "yyyy.MM.dd"
 * birthday in the home time zone.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting;

import android.text.format.DateFormat;

import com.dradania.gshockplus2.ext.common.util.UnitConverter;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWProfileDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWUnitDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Profile setting use case.
 */
public class MDWProfileSettingUseCase {

    public static final int PROFILE_GENDER_TYPE_MALE = 0;
    public static final int PROFILE_GENDER_TYPE_FEMALE = 1;

    private static final String FORMAT_DATA = "%d";
    private static final String FORMAT_DATE_OF_BIRTH = "yyyy.MM.dd";

    // International unit (cm, kg)
    public static final float HEIGHT_MINIMUM_CM = 100f;
    /**
     * Bounds are compared against integer loop counters, so the .9 maximum admits the last whole
     * value: cm runs 100 to 250 (151 entries), with the tenths digit taken from a separate 0–9
     * list.
     */
    public static final float HEIGHT_MAXIMUM_CM = 250.9f;
    private static final float HEIGHT_INTERVAL_CM = 1.0f;
    public static final float WEIGHT_MINIMUM_KG = 10f;
    /**
     * Likewise kg runs 10 to 150, 141 entries.
     */
    public static final float WEIGHT_MAXIMUM_KG = 150.9f;
    private static final float WEIGHT_INTERVAL_KG = 1f;

    // Imperial unit (foot, inches, stone)
    public static final int HEIGHT_MINIMUM_FT = 3;
    public static final int HEIGHT_MAXIMUM_FT = 8;
    /**
     * In feet&inch mode these two inch values bound the 3 ft row, which starts at 3 in, and the 8
     * ft row, which ends at 3 in, in getHeightList.
     */
    public static final float HEIGHT_MAXIMUM_IN = 3f;
    public static final float HEIGHT_MINIMUM_IN = 3f;
    private static final float HEIGHT_INTERVAL_IN = 1.0f;
    public static final float WEIGHT_MINIMUM_ST = 1f;
    /**
     * Stone values run 1 to 23, 23 entries.
     */
    public static final float WEIGHT_MAXIMUM_ST = 23.9f;
    private static final float WEIGHT_INTERVAL_ST = 1f;

    // US unit (LB)
    public static final float WEIGHT_MINIMUM_LB = 22f;
    /**
     * Pound values run 22 to 330, 309 entries.
     */
    public static final float WEIGHT_MAXIMUM_LB = 330.9f;
    private static final float WEIGHT_INTERVAL_LB = 1f;

    /**
     * Get profile data
     *
     * @return Profile data
     */
    public static MDWProfileEntity getProfileData() {
        return MDWProfileDataSource.getProfile();
    }

    /**
     * Get unit data
     *
     * @return Unit data
     */
    public static MDWUnitEntity getUnitData() {
        return MDWUnitDataSource.getUnit();
    }

    /**
     * Get gender data
     *
     * @return Gender type
     */
    public static int getGenderData(MDWProfileEntity mdwProfileEntity) {
        return mdwProfileEntity.getGender();
    }

    /**
     * Save profile data
     *
     * @param mdwProfileEntity : Profile data
     */
    public static void saveProfileData(MDWProfileEntity mdwProfileEntity) {
        MDWProfileDataSource.setProfile(mdwProfileEntity);
    }

    /**
     * Is enable profile
     *
     * @return true if profile is enabled
     */
    public static boolean isEnableProfile() {
        return MDWProfileDataSource.isEnableProfile();
    }

    /**
     * Get Unit dist(cm or feet&Inch) Height data.
     *
     * @return SettingSelectData
     */
    public static List<SettingSelectData> getHeightList() {

        List<SettingSelectData> heightLists = new ArrayList<>();

        // Unit strings are matched exactly; any value other than "feet&inch" or "cm" falls to
        // default and yields an empty list.
        String unitType = MDWUnitDataSource.getUnit().getHeight();

        switch (unitType) {
            case "feet&inch":

                // The counter here supplies inches: the bound is 8 + 3 + 1 = 12, so this row gives
                // 3 ft with 3 through 12 in, ten entries.
                for (int indexFeet = MDWProfileSettingUseCase.HEIGHT_MINIMUM_FT; indexFeet <= (MDWProfileSettingUseCase.HEIGHT_MAXIMUM_FT + MDWProfileSettingUseCase.HEIGHT_MINIMUM_IN + 1); indexFeet++) {
                    String heightOfInch = UnitConverter.getInchAndFeet(3, indexFeet * MDWProfileSettingUseCase.HEIGHT_INTERVAL_IN);
                    heightLists.add(new SettingSelectData(heightOfInch, heightOfInch));
                }
                // Middle rows cover 4 to 7 ft, each with inches 0 through 12, giving 52 entries.
                for (int indexFeet = MDWProfileSettingUseCase.HEIGHT_MINIMUM_FT + 1; indexFeet < MDWProfileSettingUseCase.HEIGHT_MAXIMUM_FT; indexFeet++) {
                    for (int indexInch = 0; indexInch <= 12; indexInch++) {
                        String heightOfInch = UnitConverter.getInchAndFeet(indexFeet, indexInch * MDWProfileSettingUseCase.HEIGHT_INTERVAL_IN);
                        heightLists.add(new SettingSelectData(heightOfInch, heightOfInch));
                    }
                }
                // The last row is 8 ft with 0 through 3 in, four entries, for 66 feet&inch entries
                // in all.
                for (int indexFeet = 0; indexFeet <= MDWProfileSettingUseCase.HEIGHT_MINIMUM_FT; indexFeet++) {
                    String heightOfInch = UnitConverter.getInchAndFeet(MDWProfileSettingUseCase.HEIGHT_MAXIMUM_FT, indexFeet * MDWProfileSettingUseCase.HEIGHT_INTERVAL_IN);
                    heightLists.add(new SettingSelectData(heightOfInch, heightOfInch));
                }

                break;

            case "cm":
                // The integer counter checked against the float bound 250.9 stops at 250; each
                // value is formatted without decimals.
                for (int indexCm = (int) MDWProfileSettingUseCase.HEIGHT_MINIMUM_CM; indexCm <= MDWProfileSettingUseCase.HEIGHT_MAXIMUM_CM; indexCm++) {
                    String heightOfCm = formattedData(indexCm * MDWProfileSettingUseCase.HEIGHT_INTERVAL_CM);
                    heightLists.add(new SettingSelectData(heightOfCm, heightOfCm));
                }
                break;

            default:
                break;
        }

        return heightLists;
    }

    /**
     * Get decimal part cm of height data.
     *
     * @return SettingSelectData
     */
    public static List<SettingSelectData> getDecimalHeightList() {

        String unitType = MDWUnitDataSource.getUnit().getHeight();

        List<SettingSelectData> list = new ArrayList<>();

        switch (unitType) {

            case "feet&inch":

                // Feet and inches get no tenths picker, so this unit yields an empty list; "cm"
                // and every other unit get the digits 0 through 9.
                break;

            case "cm":
            default:
                for (int index = 0; index <= 9; index++) {
                    String data = formattedData(index);
                    list.add(new SettingSelectData(data, data));
                }
                break;
        }

        return list;
    }

    /**
     * Get weight list.
     *
     * @return List<SettingSelectData>
     */
    public static List<SettingSelectData> getWeightList() {

        List<SettingSelectData> list = new ArrayList<>();

        String unitType = MDWUnitDataSource.getUnit().getWeight();

        switch (unitType) {
            case "lb":

                // Each weight unit yields whole numbers only; getDecimalWeightList supplies the
                // tenths for all units alike.
                for (int index = (int) MDWProfileSettingUseCase.WEIGHT_MINIMUM_LB; index <= MDWProfileSettingUseCase.WEIGHT_MAXIMUM_LB; index++) {
                    String weight = formattedData(index * MDWProfileSettingUseCase.WEIGHT_INTERVAL_LB);
                    list.add(new SettingSelectData(weight, weight));
                }

                break;

            case "st":

                for (int index = (int) MDWProfileSettingUseCase.WEIGHT_MINIMUM_ST; index <= MDWProfileSettingUseCase.WEIGHT_MAXIMUM_ST; index++) {
                    String weight = formattedData(index * MDWProfileSettingUseCase.WEIGHT_INTERVAL_ST);
                    list.add(new SettingSelectData(weight, weight));
                }

                break;

            case "kg":

                for (int index = (int) MDWProfileSettingUseCase.WEIGHT_MINIMUM_KG; index <= MDWProfileSettingUseCase.WEIGHT_MAXIMUM_KG; index++) {
                    String weight = formattedData(index * MDWProfileSettingUseCase.WEIGHT_INTERVAL_KG);
                    list.add(new SettingSelectData(weight, weight));
                }

                break;

            default:
                break;
        }

        return list;
    }

    /**
     * Get weight of decimal list.
     *
     * @return SettingSelectData
     */
    public static List<SettingSelectData> getDecimalWeightList() {

        List<SettingSelectData> list = new ArrayList<>();
        // Unlike the height version this ignores the unit setting and always returns the ten
        // digits 0 to 9.
        for (int index = 0; index <= 9; index++) {
            String weight = formattedData(index);
            list.add(new SettingSelectData(weight, weight));
        }

        return list;

    }

    /**
     * Get height data for height picker display.
     *
     * @return SettingSelectData[]
     */
    public static SettingSelectData[] getHeightData(MDWProfileEntity mdwProfileEntity) {

        String height = mdwProfileEntity.getHeight();

        // split takes a regex, so the dot is escaped; "170.5" gives two parts, "170" and "5",
        // while a value without a dot gives a one-element array.
        String[] heights = height.split("\\.");

        SettingSelectData[] selectData = new SettingSelectData[heights.length];

        for (int i = 0; i < heights.length; i++) {
            selectData[i] = new SettingSelectData(heights[i], heights[i]);
        }

        return selectData;
    }

    /**
     * Get weight data for weight picker display.
     *
     * @return SettingSelectData[]
     */
    public static SettingSelectData[] getWeightData(MDWProfileEntity mdwProfileEntity) {

        String weight = mdwProfileEntity.getWeight();

        // Expects at least one dot: "65.3" yields "65" and "3"; a value without a dot throws
        // ArrayIndexOutOfBoundsException at index 1, and parts after a second dot are dropped.
        String[] weightArray = weight.split("\\.");

        return new SettingSelectData[]{new SettingSelectData(weightArray[0], weightArray[0]),
                new SettingSelectData(weightArray[1], weightArray[1])};

    }

    /**
     * Get date of birth.
     *
     * @return date of birth
     */
    public static String getDateOfBirth(MDWProfileEntity mdwProfileEntity) {
        return mdwProfileEntity.getBirthday();
    }

    /**
     * Get target steps.
     *
     * @return target steps.
     */
    public static String getTargetSteps(MDWProfileEntity mdwProfileEntity) {
        Integer targetSteps = mdwProfileEntity.getTargetSteps();
        // A missing goal is shown as "0" instead of failing when the Integer is unboxed.
        if (targetSteps == null) {
            targetSteps = 0;
        }

        // Locale.US grouping inserts commas, so 10000 becomes "10,000" on any device.
        String targetStepsStr = String.format(Locale.US, "%,d", targetSteps);

        return targetStepsStr;
    }

    /**
     * Get selected height in cm.
     *
     * @return Height in cm
     */
    public static String getHeightCm(MDWProfileEntity mdwProfileEntity) {

        String unitType = MDWUnitDataSource.getUnit().getHeight();

        // Only "feet&inch" is converted; "cm" and any unknown unit return the stored text
        // unchanged.
        switch (unitType) {

            case "feet&inch":

                return UnitConverter.getCmFromInchAndFeet(mdwProfileEntity.getHeight());

            case "cm":
            default:

                return mdwProfileEntity.getHeight();
        }
    }

    /**
     * Get weight in kg.
     *
     * @return Weight in kg
     */
    public static String getWeightKg(MDWProfileEntity mdwProfileEntity) {

        String unitType = MDWUnitDataSource.getUnit().getWeight();

        // Pounds and stone are converted to kg; "kg" and any unknown unit return the stored weight
        // unchanged.
        switch (unitType) {
            case "lb":
                return UnitConverter.getKgFromLb(mdwProfileEntity.getWeight());

            case "st":
                return UnitConverter.getKgFromSt(mdwProfileEntity.getWeight());

            case "kg":
            default:
                return mdwProfileEntity.getWeight();
        }
    }

    /**
     * Format a value as an integer string.
     *
     * @param formatData Format data
     * @return String
     */
    public static String formattedData(float formatData) {
        // The cast truncates toward zero before formatting, so 170.9 becomes "170" and -0.5
        // becomes "0"; every picker list here goes through this helper.
        return String.format(Locale.US, FORMAT_DATA, (int) formatData);
    }

    /**
     * Get calendar of birth.
     *
     * @param dateOfBirth Date of birth
     * @return Calendar, or null if the date cannot be parsed
     */
    public static Calendar getCalendarOfBirth(String dateOfBirth) {
        Calendar calendar = null;

        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // Uses the same home-offset UTC zone as the location queries, so the parsed date is read
        // in the home time zone.
        timeZone.setRawOffset((int)MDWHomeSettingSource.getTimeZoneMilliseconds());
        // Locale.US keeps parsing independent of the device locale; e.g. "1990.04.15" parses,
        // while text that does not match the pattern raises ParseException and the method returns
        // null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_OF_BIRTH, Locale.US);
        dateFormat.setTimeZone(timeZone);
        try {
            Date date = new Date(
                    dateFormat.parse(dateOfBirth).getTime());

            calendar = Calendar.getInstance(timeZone);

            calendar.setTime(date);
            // Zeroes the time of day so the result is midnight at the start of the birth date in
            // the home time zone.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.getTime();
        } catch (ParseException e) {
            calendar = null;
        }

        return calendar;
    }

    /**
     * Get date of birth.
     *
     * @param now Date
     * @return String
     */
    public static String getDateOfBirth(Date now) {

        // Android's DateFormat formats in the device's default time zone, not the home offset that
        // getCalendarOfBirth uses, and writes the same pattern that method parses.
        return DateFormat.format(FORMAT_DATE_OF_BIRTH, now).toString();
    }

    /**
     * Re-adjustment height after unit conversion.
     */
    public static String getAdjustHeight(MDWProfileEntity mdwProfileEntity, String currencyBeforeText, String currencyAfterText) {

        // Only cm to feet&inch and feet&inch to cm convert; the same unit, or any other source or
        // target unit, returns the stored height unchanged.
        String currencyData = mdwProfileEntity.getHeight();

        switch (currencyBeforeText) {

            case "cm":
                if ("feet&inch".equals(currencyAfterText)) {
                    currencyData = UnitConverter.getInchAndFeetFromCm(mdwProfileEntity.getHeight());
                }
                break;

            case "feet&inch":
                if ("cm".equals(currencyAfterText)) {
                    currencyData = UnitConverter.getCmFromInchAndFeet(mdwProfileEntity.getHeight());
                }
                break;

            default:
                break;
        }

        return currencyData;
    }

    /**
     * Re-adjustment weight after unit conversion.
     */
    public static String getAdjustWeight(MDWProfileEntity mdwProfileEntity, String currencyBeforeText, String currencyAfterText) {

        String currencyData = mdwProfileEntity.getWeight();

        // Each source unit converts only to the other two known weight units; switching to the
        // same unit or to an unknown one returns the stored text as is, e.g. "kg" to "kg".
        switch (currencyBeforeText) {

            case "kg":

                switch (currencyAfterText) {
                    case "lb":
                        currencyData = UnitConverter.getLbFromKg(mdwProfileEntity.getWeight());
                        break;
                    case "st":
                        currencyData = UnitConverter.getStFromKg(mdwProfileEntity.getWeight());
                        break;
                    default:
                        break;
                }

                break;

            case "lb":

                switch (currencyAfterText) {
                    case "kg":
                        currencyData = UnitConverter.getKgFromLb(mdwProfileEntity.getWeight());
                        break;
                    case "st":
                        currencyData = UnitConverter.getStFromLb(mdwProfileEntity.getWeight());
                        break;
                    default:
                        break;
                }

                break;

            case "st":

                switch (currencyAfterText) {
                    case "kg":
                        currencyData = UnitConverter.getKgFromSt(mdwProfileEntity.getWeight());
                        break;
                    case "lb":
                        currencyData = UnitConverter.getLbFromSt(mdwProfileEntity.getWeight());
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }

        return currencyData;
    }
}
