/*
 * Stand-in for the scale SDK's body-fat scale (com.quanolin.vtble): the scale is a device and is
 * not rebuilt. When a person steps on it, it sends {"code":200}; the app answers with the
 * person's age, height and gender (setmUserInfo), and the scale sends the result that the SDK's
 * calculator (BodyCalculator.forModel) makes of the weight and impedance. Which calculator is a
 * setting of the stand-in: the system property vtble.model, 1000 by default.
 */
package com.quanolin.vtble;

import android.os.Handler;

import com.quanolin.vtble.Scale.ScaleResult;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.composition.BodyCalculator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VTDeviceScale extends VTDevice {
    private static final double NO_DATA = -10000;
    private final Handler mainThread;
    private VTDeviceScaleListener listener;
    private double weight;
    private double impedance;
    private boolean waitingForUser;

    VTDeviceScale(Handler mainThread) {
        this.mainThread = mainThread;
    }

    public void setScaleDataListener(VTDeviceScaleListener listener) {
        this.listener = listener;
    }

    void weigh(double weight, double impedance) {
        this.weight = weight;
        this.impedance = impedance;
        waitingForUser = true;
        send("{\"code\":200,\"msg\":\"请发送用户信息\"}");
    }

    /**
     * The person on the scale: {"age", "height" (cm), "gender"}.
     */
    public void setmUserInfo(JSONObject user) {
        if (!waitingForUser) {
            return;
        }
        waitingForUser = false;
        ScaleUserInfo info = new ScaleUserInfo(user.optInt("age"), user.optDouble("height"), user.optInt("gender"));
        ScaleResult result = BodyCalculator.forModel(Integer.getInteger("vtble.model", 1000)).calculate(info, weight, impedance, 0);
        int code = result.getErrorCode() != 0 ? result.getErrorCode() : result.getStatus();
        try {
            JSONObject details = new JSONObject();
            put(details, "weight", result.getWeight());
            put(details, "bmi", result.getBmi());
            put(details, "bmr", result.getBmr());
            put(details, "score", result.getScore());
            put(details, "obesityLevel", result.getObesityLevel());
            put(details, "bodyShape", result.getBodyShape());
            put(details, "stateOfNutrition", result.getNutritionState());
            if (result.getHeartRateZone() != null) {
                details.put("rateOfBurnFat", new JSONObject()
                        .put("min", result.getHeartRateZone().getLow()).put("max", result.getHeartRateZone().getHigh()));
            }
            put(details, "ratioOfFat", result.getProteinIndex());
            put(details, "weightOfFat", result.getProteinMass());
            put(details, "ratioOfWater", result.getBoneIndex());
            put(details, "weightOfWater", result.getVisceralIndex());
            put(details, "weightOfBone", result.getFatFreeIndex());
            put(details, "weightOfMuscle", result.getFatMass());
            put(details, "ratioOfMuscle", result.getFatIndex());
            put(details, "weightOfProtein", result.getMetabolicIndex());
            put(details, "ratioOfProtein", result.getBodyAgeIndex());
            put(details, "levelOfVisceralFat", result.getBodyAge());
            put(details, "ageOfBody", result.getMetabolicAge());
            put(details, "ratioOfSubcutaneousFat", result.getWaterIndex());
            put(details, "fatFreeBodyWeight", result.getSkeletalMuscleIndex());
            put(details, "weightOfSkeletalMuscle", result.getMuscleRate());
            put(details, "ratioOfSkeletalMuscle", result.getMuscleRateIndex());
            put(details, "idealWeight", result.getMuscleIndex());
            put(details, "weightToControl", result.getBoneRate());
            put(details, "fatToControl", result.getProteinRate());
            put(details, "muscleToControl", result.getLimbMuscleIndex());
            put(details, "desirableWeight", result.getMuscleScore());
            put(details, "weightRange", result.getStandardWeightRange());
            put(details, "weightWHORange", result.getOverweightWeightRange());
            put(details, "bmiRange", result.getBmiLevels());
            put(details, "bmiWHORange", result.getBmiLevelsAlt());
            put(details, "bmrRange", result.getBmrRange());
            put(details, "ratioOfFatRange", result.getVisceralFatRange());
            put(details, "weightOfFatRange", result.getMuscleStandard());
            put(details, "ratioOfWaterRange", result.getWaterRateRange());
            put(details, "weightOfWaterRange", result.getWaterMassRange());
            put(details, "ratioOfMuscleRange", result.getFatRateRange());
            put(details, "weightOfMuscleRange", result.getFatMassRange());
            put(details, "ratioOfProteinRange", result.getProteinRange());
            put(details, "weightOfBoneRange", result.getMuscleRateRange());
            put(details, "levelOfVisceralFatRange", result.getLimbFatRange());
            put(details, "ratioOfSubcutaneousFatRange", result.getSkeletalMuscleRange());
            put(details, "ratioOfSkeletalMuscleRange", result.getBodyWeightRange());
            send(new JSONObject().put("code", code).put("msg", code == 0 ? "测量完成" : "测量失败").put("details", details).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A value to one decimal; -10000 (the SDK's "no data") and what is not a number are left out.
     */
    private static void put(JSONObject details, String name, double value) throws JSONException {
        if (value != NO_DATA && !Double.isNaN(value) && !Double.isInfinite(value)) {
            details.put(name, NumberUtil.round(value, 1));
        }
    }

    /**
     * A range's bounds to one decimal; a range with a bound that is not a number is left out.
     */
    private static void put(JSONObject details, String name, double[] range) throws JSONException {
        if (range == null) {
            return;
        }
        JSONArray bounds = new JSONArray();
        for (double bound : range) {
            if (Double.isNaN(bound) || Double.isInfinite(bound)) {
                return;
            }
            bounds.put(NumberUtil.round(bound, 1));
        }
        details.put(name, bounds);
    }

    private void send(String message) {
        mainThread.post(() -> {
            if (listener != null) {
                listener.onDataAvailable(message);
            }
        });
    }

    /**
     * What the scale sends: each message as JSON text, and the signal strength.
     */
    public static class VTDeviceScaleListener {
        public void onDataAvailable(String res) {
        }

        public void onRssiReceived(int rssi) {
        }
    }
}
