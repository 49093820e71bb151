/*
 * Part of the backend's stand-in (see OzoServer): the accounts, members and weighings, in memory,
 * and what each call of the app makes of them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Store {
    /**
     * The measures of a weighing that the report and the trend show: code, name, unit, and the
     * detail that holds its range.
     */
    private static final String[][] MEASURES = {
            {"weight", "体重", "kg", "weightRange"},
            {"bmi", "BMI", "", "bmiRange"},
            {"ratioOfFat", "体脂率", "%", "ratioOfFatRange"},
            {"weightOfFat", "脂肪量", "kg", "weightOfFatRange"},
            {"ratioOfMuscle", "肌肉率", "%", "ratioOfMuscleRange"},
            {"weightOfMuscle", "肌肉量", "kg", "weightOfMuscleRange"},
            {"ratioOfWater", "水分率", "%", "ratioOfWaterRange"},
            {"weightOfWater", "水分量", "kg", "weightOfWaterRange"},
            {"ratioOfProtein", "蛋白质率", "%", "ratioOfProteinRange"},
            {"weightOfBone", "骨量", "kg", "weightOfBoneRange"},
            {"levelOfVisceralFat", "内脏脂肪等级", "", "levelOfVisceralFatRange"},
            {"ratioOfSubcutaneousFat", "皮下脂肪率", "%", "ratioOfSubcutaneousFatRange"},
            {"ratioOfSkeletalMuscle", "骨骼肌率", "%", "ratioOfSkeletalMuscleRange"},
            {"bmr", "基础代谢", "kcal", "bmrRange"},
    };
    /**
     * The grades of a value's range segments, lowest first, with their colours; segment 1 is the
     * standard one.
     */
    private static final String[] GRADES = {"偏低", "标准", "偏高", "过高", "严重偏高"};
    private static final String[] COLORS = {"#F5A623", "#4CD964", "#FF9500", "#FF3B30", "#C0392B"};

    /**
     * The time of the weighings that come in and of "today".
     */
    Clock clock = Clock.systemDefaultZone();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final List<Weighing> weighings = new ArrayList<>();
    private long lastId;

    static class Answer {
        final int state;
        final String msg;
        final Object data;

        Answer(int state, String msg, Object data) {
            this.state = state;
            this.msg = msg;
            this.data = data;
        }
    }

    private static class Member {
        String id;
        String userId;
        String phone;
        String nickName;
        String sex;
        String birthday;
        String height;
        byte[] avatar;
        int avatarVersion;
    }

    private static class Weighing {
        String id;
        String memberId;
        long time;
        JsonObject details;
    }

    private static Answer ok(Object data) {
        return new Answer(200, "成功", data);
    }

    private static Answer refuse(int state, String msg) {
        return new Answer(state, msg, null);
    }

    synchronized byte[] avatar(String memberId) {
        Member member = members.get(memberId);
        return member == null ? null : member.avatar;
    }

    synchronized Answer call(String path, String token, Map<String, String> query, JsonObject body, String host) {
        if (path.equals("/user/code")) {
            return sendCode(text(body, "phone"));
        } else if (path.equals("/user/login")) {
            return login(text(body, "phone"), text(body, "code"), host);
        }
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/user/logout":
                tokens.remove(token);
                return ok(null);
            case "/tendency/tags":
                return ok(tags());
            case "/member/save":
                return saveMember(userId, body);
            case "/member/list":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Member member : members.values()) {
                    if (member.userId.equals(userId)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", member.id);
                        row.put("nickName", member.nickName);
                        row.put("avatar", avatarUrl(member, host));
                        row.put("isSelf", member.id.equals(userId));
                        list.add(row);
                    }
                }
                return ok(list);
        }
        if (path.startsWith("/measurement/") && query.containsKey("id")) {
            Weighing weighing = weighing(userId, query.get("id"));
            if (weighing == null) {
                return refuse(404, "没有这条测量记录");
            } else if (path.equals("/measurement/delete")) {
                weighings.remove(weighing);
                return ok(null);
            }
            return ok(report(weighing, host));
        }
        Member member = members.get(query.get("memberId"));
        if (member == null || !member.userId.equals(userId)) {
            return refuse(404, "没有这个成员");
        }
        switch (path) {
            case "/member/get":
                return ok(profile(member, host));
            case "/member/delete":
                if (member.id.equals(userId)) {
                    return refuse(400, "不能删除本人");
                }
                members.remove(member.id);
                weighings.removeIf(w -> w.memberId.equals(member.id));
                return ok(null);
            case "/home":
                return ok(home(member, host));
            case "/measurement/save":
                return saveWeighing(member, body);
            case "/measurement/history":
                return ok(history(member));
            case "/tendency/data":
                return trend(member, query.get("tag"), query.get("period"));
            default:
                return refuse(404, "没有这个接口");
        }
    }

    private Answer sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return refuse(400, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        OzoServer.LOG.info("SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private Answer login(String phone, String code, String host) {
        if (code == null || !code.equals(codes.get(phone))) {
            return refuse(400, "验证码错误");
        }
        codes.remove(phone);
        boolean first = !phones.containsKey(phone);
        if (first) {
            Member own = new Member();
            own.id = nextId();
            own.userId = own.id;
            own.phone = phone;
            members.put(own.id, own);
            phones.put(phone, own.id);
        }
        String userId = phones.get(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        Member own = members.get(userId);
        Map<String, Object> memberDto = profile(own, host);
        memberDto.put("memberId", own.id);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("userId", userId);
        login.put("isFirst", first);
        login.put("token", token);
        login.put("phone", phone);
        login.put("memberDto", memberDto);
        return ok(login);
    }

    /**
     * Adds a member when memberId is empty, else changes only the fields that are sent. An avatar
     * comes as a data URI of a JPEG.
     */
    private Answer saveMember(String userId, JsonObject body) {
        String memberId = text(body, "memberId");
        Member member;
        if (memberId == null || memberId.isEmpty()) {
            member = new Member();
            member.id = nextId();
            member.userId = userId;
            members.put(member.id, member);
        } else {
            member = members.get(memberId);
            if (member == null || !member.userId.equals(userId)) {
                return refuse(404, "没有这个成员");
            }
        }
        member.nickName = orElse(text(body, "nickName"), member.nickName);
        member.sex = orElse(text(body, "sex"), member.sex);
        member.birthday = orElse(text(body, "birthday"), member.birthday);
        member.height = orElse(text(body, "height"), member.height);
        String avatar = text(body, "avatar");
        if (avatar != null && avatar.startsWith("data:image") && avatar.indexOf(',') > 0) {
            member.avatar = Base64.getDecoder().decode(avatar.substring(avatar.indexOf(',') + 1));
            member.avatarVersion++;
        }
        return ok(member.id);
    }

    private Map<String, Object> profile(Member member, String host) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickName", member.nickName);
        profile.put("height", member.height);
        profile.put("birthday", member.birthday);
        profile.put("sex", member.sex);
        profile.put("avatar", avatarUrl(member, host));
        profile.put("phone", member.phone);
        return profile;
    }

    private static String avatarUrl(Member member, String host) {
        return member.avatar == null ? null : host + "/avatar/" + member.id + "?v=" + member.avatarVersion;
    }

    private Answer saveWeighing(Member member, JsonObject body) {
        if (!body.has("details") || !body.get("details").isJsonObject()) {
            return refuse(400, "没有测量数据");
        }
        Weighing weighing = new Weighing();
        weighing.id = nextId();
        weighing.memberId = member.id;
        weighing.time = clock.millis();
        weighing.details = body.getAsJsonObject("details");
        weighings.add(weighing);
        return ok(weighing.id);
    }

    private Weighing weighing(String userId, String id) {
        for (Weighing weighing : weighings) {
            if (weighing.id.equals(id) && members.get(weighing.memberId).userId.equals(userId)) {
                return weighing;
            }
        }
        return null;
    }

    /**
     * The member's weighings, oldest first.
     */
    private List<Weighing> weighingsOf(Member member) {
        List<Weighing> list = new ArrayList<>();
        for (Weighing weighing : weighings) {
            if (weighing.memberId.equals(member.id)) {
                list.add(weighing);
            }
        }
        list.sort(Comparator.comparingLong(w -> w.time));
        return list;
    }

    private Map<String, Object> home(Member member, String host) {
        List<Weighing> list = weighingsOf(member);
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("nickName", member.nickName);
        home.put("avatar", avatarUrl(member, host));
        home.put("sex", member.sex);
        home.put("height", member.height);
        home.put("age", age(member));
        List<String> days = new ArrayList<>();
        for (Weighing weighing : list) {
            String day = format("yyyy-MM-dd", weighing.time);
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        home.put("measurementCount", days.size());
        Calendar monday = calendar();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        List<Map<String, Object>> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String day = format("yyyy-MM-dd", monday.getTimeInMillis());
            double weight = 0;
            for (Weighing weighing : list) {
                if (format("yyyy-MM-dd", weighing.time).equals(day)) {
                    weight = value(weighing, "weight");
                }
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("weight", weight);
            week.add(entry);
            monday.add(Calendar.DAY_OF_MONTH, 1);
        }
        home.put("indexDetailDtoList", week);
        if (!list.isEmpty()) {
            Weighing latest = list.get(list.size() - 1);
            home.put("weight", value(latest, "weight"));
            home.put("bmi", value(latest, "bmi"));
            home.put("ratioOfFat", value(latest, "ratioOfFat"));
            home.put("measurementDate", format("yyyy-MM-dd HH:mm", latest.time));
            compare(home, list, latest);
        }
        return home;
    }

    /**
     * The comparison of a weighing with the member's weighing before it, if there is one.
     */
    private void compare(Map<String, Object> into, List<Weighing> list, Weighing weighing) {
        int index = list.indexOf(weighing);
        if (index > 0) {
            Weighing before = list.get(index - 1);
            into.put("contrastDate", format("yyyy-MM-dd HH:mm", before.time));
            double weight = value(weighing, "weight") - value(before, "weight");
            double fat = value(weighing, "ratioOfFat") - value(before, "ratioOfFat");
            into.put("contrastWeight", number(Math.abs(weight)));
            into.put("contrastWeightDec", "体重" + change(weight) + "(kg)");
            into.put("contrastRatioOfFat", number(Math.abs(fat)));
            into.put("contrastRatioOfFatDesc", "体脂率" + change(fat) + "(%)");
        }
    }

    private static String change(double difference) {
        return Math.round(difference * 10) == 0 ? "不变" : difference > 0 ? "增加" : "减少";
    }

    private Map<String, Object> report(Weighing weighing, String host) {
        Member member = members.get(weighing.memberId);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("avatar", avatarUrl(member, host));
        report.put("nickName", member.nickName);
        report.put("sex", member.sex);
        report.put("age", age(member));
        report.put("height", member.height == null ? 0 : (int) Double.parseDouble(member.height));
        report.put("measurementDate", format("yyyy-MM-dd HH:mm", weighing.time));
        report.put("score", (int) Math.round(value(weighing, "score")));
        report.put("bodyShape", (int) value(weighing, "bodyShape"));
        compare(report, weighingsOf(member), weighing);
        int[] counts = new int[3];
        List<Map<String, Object>> indicators = new ArrayList<>();
        for (int m = 0; m < MEASURES.length; m++) {
            double[] range = range(weighing, MEASURES[m][3]);
            double value = value(weighing, MEASURES[m][0]);
            if (range == null || value == 0) {
                continue;
            }
            int segment = segment(range, value);
            int status = segment == 0 ? 2 : segment == 1 ? 0 : 1;
            counts[status]++;
            List<String> bounds = new ArrayList<>();
            List<String> grades = new ArrayList<>();
            List<String> colors = new ArrayList<>();
            for (int i = 0; i < range.length; i++) {
                bounds.add(number(range[i]));
                if (i + 1 < range.length) {
                    grades.add(GRADES[Math.min(i, GRADES.length - 1)]);
                    colors.add(COLORS[Math.min(i, COLORS.length - 1)]);
                }
            }
            Map<String, Object> target = new LinkedHashMap<>();
            target.put("id", m + 1);
            target.put("description", MEASURES[m][1]);
            target.put("unit", MEASURES[m][2]);
            Map<String, Object> indicator = new LinkedHashMap<>();
            indicator.put("valueStatus", status);
            indicator.put("value", String.format(Locale.ROOT, "%.1f", value));
            indicator.put("valueLabel", grade(segment));
            indicator.put("labelDesc", MEASURES[m][1] + "处于" + GRADES[Math.min(segment, GRADES.length - 1)] + "范围");
            indicator.put("valueDesc", grades);
            indicator.put("valueRange", bounds);
            indicator.put("rangeColor", colors);
            indicator.put("targetDictDto", target);
            indicators.add(indicator);
        }
        report.put("standardCount", counts[0]);
        report.put("highCount", counts[1]);
        report.put("lowCount", counts[2]);
        report.put("reportDetailDtoList", indicators);
        return report;
    }

    private List<Map<String, Object>> history(Member member) {
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        List<Weighing> list = weighingsOf(member);
        for (int i = list.size() - 1; i >= 0; i--) {
            Weighing weighing = list.get(i);
            String headDate = format("yyyy年MM月dd日", weighing.time);
            Map<String, Object> day = days.get(headDate);
            if (day == null) {
                day = new LinkedHashMap<>();
                day.put("headDate", headDate);
                day.put("historyDetailDtoList", new ArrayList<Map<String, Object>>());
                days.put(headDate, day);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", weighing.id);
            entry.put("measurementDate", format("MM月dd日 HH:mm", weighing.time));
            entry.put("weight", value(weighing, "weight"));
            entry.put("ratioOfFat", value(weighing, "ratioOfFat"));
            entry.put("weightDesc", grade(weighing, "weight", "weightRange"));
            entry.put("ratioOfFatDesc", grade(weighing, "ratioOfFat", "ratioOfFatRange"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> entries = (List<Map<String, Object>>) day.get("historyDetailDtoList");
            entries.add(entry);
        }
        return new ArrayList<>(days.values());
    }

    private static List<Map<String, Object>> tags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String[] measure : MEASURES) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("code", measure[0]);
            tag.put("description", measure[1]);
            tag.put("unit", measure[2]);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * The member's values of one measure since the start of today (period 0) or over the last 7,
     * 30 or 365 days (periods 1 to 3), in time order.
     */
    private Answer trend(Member member, String tag, String period) {
        Calendar since = calendar();
        since.set(Calendar.HOUR_OF_DAY, 0);
        since.set(Calendar.MINUTE, 0);
        since.set(Calendar.SECOND, 0);
        since.set(Calendar.MILLISECOND, 0);
        String label = "HH:mm";
        if ("1".equals(period) || "2".equals(period)) {
            since.add(Calendar.DAY_OF_MONTH, "1".equals(period) ? -6 : -29);
            label = "MM/dd";
        } else if ("3".equals(period)) {
            since.add(Calendar.DAY_OF_MONTH, -364);
            label = "yy/MM";
        }
        List<Map<String, Object>> chart = new ArrayList<>();
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Weighing weighing : weighingsOf(member)) {
            double value = value(weighing, tag);
            if (weighing.time >= since.getTimeInMillis() && value != 0) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("itemName", format(label, weighing.time));
                item.put("value", value);
                chart.add(item);
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        if (chart.isEmpty()) {
            return refuse(404, "暂无数据");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chartData", chart);
        data.put("minValue", min);
        data.put("maxValue", max);
        return ok(data);
    }

    private static int segment(double[] range, double value) {
        int segment = 0;
        for (int i = 1; i < range.length - 1; i++) {
            if (value >= range[i]) {
                segment = i;
            }
        }
        return segment;
    }

    /**
     * 偏低, 标准 or 偏高: the three grades a tag shows.
     */
    private static String grade(int segment) {
        return GRADES[Math.min(segment, 2)];
    }

    private static String grade(Weighing weighing, String measure, String rangeName) {
        double[] range = range(weighing, rangeName);
        return range == null ? null : grade(segment(range, value(weighing, measure)));
    }

    private static double value(Weighing weighing, String name) {
        JsonElement value = name == null ? null : weighing.details.get(name);
        return value == null || !value.isJsonPrimitive() ? 0 : value.getAsDouble();
    }

    private static double[] range(Weighing weighing, String name) {
        JsonElement element = weighing.details.get(name);
        if (element == null || !element.isJsonArray() || element.getAsJsonArray().size() < 2) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        double[] range = new double[array.size()];
        for (int i = 0; i < range.length; i++) {
            range[i] = array.get(i).getAsDouble();
        }
        return range;
    }

    private int age(Member member) {
        if (member.birthday == null) {
            return 0;
        }
        try {
            return Period.between(LocalDate.parse(member.birthday), LocalDate.now(clock)).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clock.millis());
        return calendar;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.1f", value);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orElse(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }
}
