/*
 * Classifies stem-branch codes and builds almanac description strings from pillars held in static
 * fields of AlmanacOutput. The describeYear, describeDay and describeMonth methods split those
 * pillars into one-character stems and branches. Each then runs a fixed sequence of matchesXxx
 * predicates against the branch or pillar being described and concatenates a label for every rule
 * that fires. Other members turn codes into indexes or labels through the static arrays and
 * chained equals tests. The combine, clash, harm and punish methods scan four values with
 * matchesAnyB, matchesAnyC and countMatches. All tables are public static and shared by every
 * instance, and the grid tables are not final.
 */
package app.almanac;

import android.util.Log;

import app.common.core.bazi.data.AlmanacOutput;

// Stem-branch lookup tables and almanac descriptions built from the current pillars
public class StemBranchCodec {
  // 60-entry stem-branch cycle
  public static final String[] CYCLE_60 = new String[]{
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", ""
  };
  // Heavenly Stems and Earthly Branches
  public static final String[] HEAVENLY_STEMS = new String[]{
    "", "", "", "", "",
    "", "", "", "", ""
  };
  /**
   * Twelve entries. indexOfBranch scans exactly these twelve, and taiYuan wraps its branch offset
   * with % 12, so its lookup always lands inside this array.
   */
  public static final String[] EARTHLY_BRANCHES = new String[]{
    "", "", "", "", "", "",
    "", "", "", "", "", ""
  };

  /**
   * Twelve entries, the same length as qiNames, so an index that is valid for one of these two
   * arrays is valid for the other.
   */
  public static final String[] jieNames = new String[]{
    "", "", "", "", "", "",
    "", "", "", "", "", ""
  };

  public static final String[] qiNames = new String[]{
    "", "", "", "", "", "",
    "", "", "", "", "", ""
  };

  // Month pillars by year stem (F-J, monthPillarsOf) and hour pillars by day stem (K-O, hourPillarsOf)
  public static final String[] groupF = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  /**
   * groupF through groupJ hold twelve entries each. monthPillarsOf returns one of these arrays
   * itself rather than a copy, so a caller that writes into the returned array changes the shared
   * table for every later lookup.
   */
  public static final String[] groupG = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupH = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupI = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupJ = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  /**
   * groupK through groupO also hold twelve entries each. hourPillarsOf hands them out the same
   * way, by reference, chosen by the first character of the code it is given.
   */
  public static final String[] groupK = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupL = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupM = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupN = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
  public static final String[] groupO = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

  // Stem-by-stem table, indexed by stem index + 1 on both axes
  public static String[][] stemPairTable = new String[][]{
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", ""}
  };

  // Rows indexed by month, columns by branchIndexK
  public static String[][] mingGongBranchTable = new String[][]{
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""}
  };

  // Rows indexed by branchIndexI, columns by branchIndexJ
  public static String[][] pillarOffsetTable = new String[][]{
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""}
  };

  // Rows indexed by the caller's row, columns by branchIndexK
  public static String[][] shenGongBranchTable = new String[][]{
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""},
    {"", "", "", "", "", "", "", "", "", "", "", "", ""}
  };

  // Returns a String[3] filled according to the given key
  public static String[] hiddenStems(String key) {
    // Starts from three default slots, so the result always has length 3. A key that matches none
    // of the tests below comes back with all three defaults untouched.
    String[] parts = new String[]{"", "", ""};
    // The tests are separate if statements with no else, so every one runs. If more than one key
    // test succeeded, each later block would overwrite only the slots it assigns and leave the
    // others as the earlier block set them.
    if (key.equals("")) { parts[0] = ""; }
    if (key.equals("")) { parts[0] = ""; }
    // Blocks that assign one or two slots leave the remaining slots at their defaults. Callers
    // therefore cannot tell a short entry from an unfilled one by array length, only by slot
    // content.
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; }
    if (key.equals("")) { parts[0] = ""; }
    // A block that writes all three slots fully replaces whatever an earlier matching block put in
    // the array.
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    if (key.equals("")) { parts[0] = ""; parts[1] = ""; parts[2] = ""; }
    return parts;
  }

  // 胎元: stem one step on and branch three steps on from the month pillar
  public String taiYuan(String code) {
    // code must have at least two characters. Character 0 is read as the stem and character 1 as
    // the branch. A shorter string throws StringIndexOutOfBoundsException, and a null code throws
    // NullPointerException.
    String s = code.substring(0, 1);
    String b = code.substring(1, 2);
    // An unknown stem or branch gives -1 here. The modular arithmetic below turns that into stem
    // index 0 and branch index 2 instead of failing.
    int sIdx = indexOfStem(s);
    int bIdx = indexOfBranch(b);
    // The stem advances one step and the branch three, both wrapping. For stem index 9 and branch
    // index 10 the result is HEAVENLY_STEMS[0] followed by EARTHLY_BRANCHES[1], since (9+1)%10 = 0
    // and (10+3)%12 = 1.
    return HEAVENLY_STEMS[(sIdx + 1) % 10] + EARTHLY_BRANCHES[(bIdx + 3) % 12];
  }

  // Find index of stem in HEAVENLY_STEMS (0-based)
  public static int indexOfStem(String value) {
    // Linear scan from index 0, so if a value appeared twice the lower index would be returned.
    // Comparison is exact String.equals on the table entry, so a null argument never matches and
    // yields -1.
    for (int i = 0; i < 10; i++) {
      if (HEAVENLY_STEMS[i].equals(value)) return i;
    }
    // -1 signals not found. shiShen checks for it before indexing stemPairTable, while taiYuan
    // folds it into its wrap-around arithmetic.
    return -1;
  }

  // Find index of branch in EARTHLY_BRANCHES (0-based)
  public static int indexOfBranch(String value) {
    // Same first-match scan as indexOfStem, over the twelve branches. taiYuan uses it for the
    // second character of a code.
    for (int i = 0; i < 12; i++) {
      if (EARTHLY_BRANCHES[i].equals(value)) return i;
    }
    return -1;
  }

  // Find index in CYCLE_60 (0-based)
  public static int indexOfCycle(String value) {
    // Scans all sixty cycle entries and returns the first exact match, so the result ranges from 0
    // to 59, or -1 when the value is absent.
    for (int i = 0; i < 60; i++) {
      if (CYCLE_60[i].equals(value)) return i;
    }
    return -1;
  }

  // Builds the description for the year pillar
  public String describeYear() {
    // Reads the pillars from static fields of AlmanacOutput, so those fields must be set before
    // this runs. Each pillar needs at least two characters, because the stem is taken from
    // character 0 and the branch from character 1.
    String yearStem = AlmanacOutput.yearStem;
    String yearPillar = AlmanacOutput.yearPillar;
    String yearBranch = yearPillar.substring(1, 2);
    String dayPillar = AlmanacOutput.dayPillar;
    String dayStem = dayPillar.substring(0, 1);
    String dayBranch = dayPillar.substring(1, 2);
    String monthPillar = AlmanacOutput.monthPillar;
    monthPillar.substring(0, 1);
    String monthBranch = monthPillar.substring(1, 2);
    naYin(dayPillar);
    // Labels are appended in the order the checks appear. Reordering the if statements changes the
    // order of labels in the returned text.
    String result = "";

    // Where a rule is tried against both the year stem and the day stem, the two calls are joined
    // with ||. The label is therefore appended at most once, even when both match.
    if (matchesGroupE(yearStem, yearBranch) || matchesGroupE(dayStem, yearBranch)) result = result + "";
    if (matchesGroupZ(yearStem, yearBranch) || matchesGroupZ(dayStem, yearBranch)) result = result + "";
    // matchesTripleA takes the month branch first, then the stem and the branch being described.
    // For the year description those are the year stem and the year branch.
    if (matchesTripleA(monthBranch, yearStem, yearBranch)) result = result + "";
    if (matchesGroupKK(monthBranch, yearStem)) result = result + "";
    if (matchesGroupEE(yearStem, yearBranch)) result = result + "";
    if (matchesGroupW(yearStem, yearBranch)) result = result + "";
    if (matchesGroupII(yearStem, yearBranch)) result = result + "";
    // Here matchesGroupA compares only the day branch with the year branch. describeDay and
    // describeMonth also try the year branch against their candidate branch.
    if (matchesGroupA(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupO(yearStem, yearBranch)) result = result + "";
    if (matchesGroupQ(dayBranch, yearBranch)) result = result + "";
    if (matchesAllEmptyC(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupG(yearStem, yearBranch) || matchesGroupG(dayStem, yearBranch)) result = result + "";
    if (matchesGroupT2(yearStem, yearBranch) || matchesGroupT2(dayStem, yearBranch)) result = result + "";
    // matchesGroupHH and matchesGroupBB receive the full two-character year pillar here, so their
    // second argument is a whole code rather than a single branch.
    if (matchesGroupHH(yearStem, yearPillar)) result = result + "";
    if (matchesGroupBB(yearStem, yearPillar)) result = result + "";
    if (matchesGroupN2(yearStem, yearBranch) || matchesGroupN2(dayStem, yearBranch)) result = result + "";

    // This block and the ones at the same level below compare the whole year pillar with listed
    // codes directly instead of through a helper. describeDay and describeMonth have no
    // counterpart to these blocks.
    if (yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")) {
      result = result + "";
    }
    // && binds tighter than ||, so this reads as four alternatives, each pairing a set of three
    // month branches with one specific year pillar. One label is appended however many
    // alternatives hold.
    if ((monthBranch.equals("") || monthBranch.equals("") || monthBranch.equals("")) && yearPillar.equals("")
        || (monthBranch.equals("") || monthBranch.equals("") || monthBranch.equals("")) && yearPillar.equals("")
        || (monthBranch.equals("") || monthBranch.equals("") || monthBranch.equals("")) && yearPillar.equals("")
        || (monthBranch.equals("") || monthBranch.equals("") || monthBranch.equals("")) && yearPillar.equals("")) {
      result = result + "";
    }
    // matchesAnyLabel is tried on the full year pillar. describeMonth does not run this rule at
    // all.
    if (matchesAnyLabel(yearPillar)) result = result + "";
    if (matchesGroupR2(dayBranch, yearBranch) || matchesGroupR2(yearBranch, yearBranch)) result = result + "";
    if (matchesGroupD(monthBranch, yearBranch)) result = result + "";
    if (matchesGroupP(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupJJ(dayBranch, yearBranch)) result = result + "";

    // Twelve listed year pillars share one label. The next block tests ten more pillars for a
    // different label.
    if (yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")
        || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")
        || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")
        || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")) {
      result = result + "";
    }
    if (yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")
        || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("") || yearPillar.equals("")
        || yearPillar.equals("") || yearPillar.equals("")) {
      result = result + "";
    }
    // The day stem is first mapped through lookupLabelS. That label, together with
    // AlmanacOutput.sex, picks which condition set matchesWithIndex applies to the day branch and
    // the year branch.
    String dayStemLabel = lookupLabelS(dayStem);
    if (matchesWithIndex(dayBranch, yearBranch, dayStemLabel, AlmanacOutput.sex)) result = result + "";

    // matchesGroupV still takes the year stem, while the rules after it compare two branches.
    if (matchesGroupV(yearStem, yearBranch)) result = result + "";
    if (matchesGroupB(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupDD(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupM2(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupLL(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupY(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupCC(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupX(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupL(dayBranch, yearBranch)) result = result + "";
    if (matchesGroupS(dayBranch, yearBranch) || matchesGroupS(yearBranch, yearBranch)) result = result + "";
    if (matchesGroupFF(dayBranch, yearBranch) || matchesGroupFF(yearBranch, yearBranch)) result = result + "";
    if (matchesGroupU(dayBranch, yearBranch)) result = result + "";

    // Each of the four alternatives pairs a set of three day branches with a choice of two year
    // pillars. As above, && groups before ||, so any one alternative is enough for the single
    // label.
    if ((dayBranch.equals("") || dayBranch.equals("") || dayBranch.equals("")) && (yearPillar.equals("") || yearPillar.equals(""))
        || (dayBranch.equals("") || dayBranch.equals("") || dayBranch.equals("")) && (yearPillar.equals("") || yearPillar.equals(""))
        || (dayBranch.equals("") || dayBranch.equals("") || dayBranch.equals("")) && (yearPillar.equals("") || yearPillar.equals(""))
        || (dayBranch.equals("") || dayBranch.equals("") || dayBranch.equals("")) && (yearPillar.equals("") || yearPillar.equals(""))) {
      result = result + "";
    }

    // trim strips leading and trailing whitespace from the joined labels. When no rule fires, the
    // result is an empty string.
    return result.trim();
  }

  // Builds the description for the selected pillar
  public String describeDay() {
    // Only the branch of the year pillar is kept here. The year stem comes from its own
    // AlmanacOutput field rather than from character 0 of yearPillar.
    String yearStem = AlmanacOutput.yearStem;
    String yearBranch = AlmanacOutput.yearPillar.substring(1, 2);
    String dayPillar = AlmanacOutput.dayPillar;
    String dayStem = dayPillar.substring(0, 1);
    String dayBranch = dayPillar.substring(1, 2);
    String monthPillar = AlmanacOutput.monthPillar;
    monthPillar.substring(0, 1);
    String monthBranch = monthPillar.substring(1, 2);
    // The pillar being described is AlmanacOutput.timePillar. Like the other pillars, it must have
    // at least two characters or the substring calls below throw.
    String selected = AlmanacOutput.timePillar;
    String selectedStem = selected.substring(0, 1);
    String selectedBranch = selected.substring(1, 2);
    naYin(dayPillar);
    String result = "";

    // The rules follow describeYear's order, with the selected branch in place of the year branch
    // as the candidate. describeYear's direct pillar-literal blocks are left out.
    if (matchesGroupE(yearStem, selectedBranch) || matchesGroupE(dayStem, selectedBranch)) result = result + "";
    if (matchesGroupZ(yearStem, selectedBranch) || matchesGroupZ(dayStem, selectedBranch)) result = result + "";
    // Both parts of the selected pillar feed matchesTripleA. selectedStem is tested in the stem
    // clauses and selectedBranch in the branch clauses, each paired with the month branch.
    if (matchesTripleA(monthBranch, selectedStem, selectedBranch)) result = result + "";
    if (matchesGroupKK(monthBranch, selectedStem)) result = result + "";
    if (matchesGroupEE(yearStem, selectedBranch)) result = result + "";
    if (matchesGroupW(yearStem, selectedBranch)) result = result + "";
    if (matchesGroupII(yearStem, selectedBranch)) result = result + "";
    // Rules keyed on an existing branch are tried from both the year branch and the day branch.
    // The calls are joined with ||, so the label appears at most once.
    if (matchesGroupA(yearBranch, selectedBranch) || matchesGroupA(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupO(yearStem, selectedBranch)) result = result + "";
    if (matchesGroupQ(dayBranch, selectedBranch)) result = result + "";
    if (matchesAllEmptyC(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupG(yearStem, selectedBranch) || matchesGroupG(dayStem, selectedBranch)) result = result + "";
    if (matchesGroupT2(yearStem, selectedBranch) || matchesGroupT2(dayStem, selectedBranch)) result = result + "";
    if (matchesGroupHH(yearStem, selectedBranch)) result = result + "";
    // matchesGroupBB takes the year stem and the whole selected pillar, as describeYear and
    // describeMonth also pass whole pillars to it.
    if (matchesGroupBB(yearStem, selected)) result = result + "";
    if (matchesGroupN2(yearStem, selectedBranch) || matchesGroupN2(dayStem, selectedBranch)) result = result + "";
    // matchesAnyLabel is tried on the whole selected pillar, not on its branch.
    if (matchesAnyLabel(selected)) result = result + "";
    if (matchesGroupR2(yearBranch, selectedBranch) || matchesGroupR2(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupD(monthBranch, selectedBranch)) result = result + "";
    if (matchesGroupP(yearBranch, selectedBranch) || matchesGroupP(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupJJ(yearBranch, selectedBranch) || matchesGroupJJ(dayBranch, selectedBranch)) result = result + "";

    String dayStemLabel = lookupLabelS(dayStem);
    // Same sex-dependent check as in describeYear, but made against the selected branch.
    if (matchesWithIndex(dayBranch, selectedBranch, dayStemLabel, AlmanacOutput.sex)) result = result + "";

    if (matchesGroupV(yearStem, selectedBranch)) result = result + "";
    if (matchesGroupB(yearBranch, selectedBranch) || matchesGroupB(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupDD(yearBranch, selectedBranch) || matchesGroupDD(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupM2(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupLL(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupY(dayBranch, selectedBranch) || matchesGroupY(yearBranch, selectedBranch)) result = result + "";
    if (matchesGroupCC(dayBranch, selectedBranch) || matchesGroupCC(yearBranch, selectedBranch)) result = result + "";
    if (matchesGroupX(dayBranch, selectedBranch) || matchesGroupX(yearBranch, selectedBranch)) result = result + "";
    if (matchesGroupL(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupS(yearBranch, selectedBranch) || matchesGroupS(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupFF(yearBranch, selectedBranch) || matchesGroupFF(dayBranch, selectedBranch)) result = result + "";
    if (matchesGroupU(dayBranch, selectedBranch)) result = result + "";

    // Returned trimmed. The result is empty when none of the rules match the selected pillar.
    return result.trim();
  }

  // Builds the description for the month pillar
  public String describeMonth() {
    String yearStem = AlmanacOutput.yearStem;
    String yearBranch = AlmanacOutput.yearPillar.substring(1, 2);
    String dayPillar = AlmanacOutput.dayPillar;
    String dayStem = dayPillar.substring(0, 1);
    String dayBranch = dayPillar.substring(1, 2);
    String monthPillar = AlmanacOutput.monthPillar;
    // Unlike the other two describe methods, this one keeps the month stem, since the pillar being
    // described is the month pillar itself.
    String monthStem = monthPillar.substring(0, 1);
    String monthBranch = monthPillar.substring(1, 2);
    naYin(dayPillar);
    String result = "";

    if (matchesGroupE(yearStem, monthBranch) || matchesGroupE(dayStem, monthBranch)) result = result + "";
    if (matchesGroupZ(yearStem, monthBranch) || matchesGroupZ(dayStem, monthBranch)) result = result + "";
    // The month branch is passed both as the reference argument and as the candidate branch. In
    // the branch clauses of matchesTripleA, both tests therefore apply to the month branch.
    if (matchesTripleA(monthBranch, monthStem, monthBranch)) result = result + "";
    if (matchesGroupKK(monthBranch, monthStem)) result = result + "";
    if (matchesGroupEE(yearStem, monthBranch)) result = result + "";
    if (matchesGroupW(yearStem, monthBranch)) result = result + "";
    if (matchesGroupII(yearStem, monthBranch)) result = result + "";
    if (matchesGroupA(yearBranch, monthBranch) || matchesGroupA(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupO(yearStem, monthBranch)) result = result + "";
    if (matchesGroupQ(dayBranch, monthBranch)) result = result + "";
    if (matchesAllEmptyC(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupG(yearStem, monthBranch) || matchesGroupG(dayStem, monthBranch)) result = result + "";
    if (matchesGroupT2(yearStem, monthBranch) || matchesGroupT2(dayStem, monthBranch)) result = result + "";
    if (matchesGroupHH(yearStem, monthBranch)) result = result + "";
    if (matchesGroupBB(yearStem, monthPillar)) result = result + "";
    if (matchesGroupN2(yearStem, monthBranch) || matchesGroupN2(dayStem, monthBranch)) result = result + "";
    // describeMonth has no matchesAnyLabel or matchesGroupD check, so the rule list goes straight
    // from N2 to R2 here.
    if (matchesGroupR2(yearBranch, monthBranch) || matchesGroupR2(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupP(yearBranch, monthBranch) || matchesGroupP(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupJJ(yearBranch, monthBranch) || matchesGroupJJ(dayBranch, monthBranch)) result = result + "";

    String dayStemLabel = lookupLabelS(dayStem);
    // The condition set is still chosen from the day stem's label and AlmanacOutput.sex, now
    // tested against the month branch.
    if (matchesWithIndex(dayBranch, monthBranch, dayStemLabel, AlmanacOutput.sex)) result = result + "";

    if (matchesGroupV(yearStem, monthBranch)) result = result + "";
    if (matchesGroupB(yearBranch, monthBranch) || matchesGroupB(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupDD(yearBranch, monthBranch) || matchesGroupDD(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupM2(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupLL(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupY(dayBranch, monthBranch) || matchesGroupY(yearBranch, monthBranch)) result = result + "";
    if (matchesGroupCC(dayBranch, monthBranch) || matchesGroupCC(yearBranch, monthBranch)) result = result + "";
    if (matchesGroupX(yearBranch, monthBranch) || matchesGroupX(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupL(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupS(yearBranch, monthBranch) || matchesGroupS(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupFF(yearBranch, monthBranch) || matchesGroupFF(dayBranch, monthBranch)) result = result + "";
    if (matchesGroupU(dayBranch, monthBranch)) result = result + "";

    // Trimmed result. The result is empty when no rule matched the month pillar.
    return result.trim();
  }

  // Picks the table row from month and day: before each month's threshold day the previous month is used,
  // and month 1 before day 5 uses row 12
  public String mingGongByDate(int month, int day, String columnKey, String offsetKey) {
    // Logs the raw month and day at verbose level through android.util.Log before any adjustment.
    Log.v("", "" + month + " " + day);
    // Row 12 is the default. It is kept only when month is 1 and day is before 5, because the
    // outer if below skips every other assignment in that case.
    int adjMonth = 12;
    if (month != 1 || day >= 5) {
      // Each month from 2 to 11 has its own first day that still counts as that month. For
      // example, month 3 with day 6 satisfies day < 7, so adjMonth becomes 2, while month 3 with
      // day 7 stays 3.
      if (month == 2 && day < 5 || month == 3 && day < 7 || month == 4 && day < 9 || month == 5 && day < 10
          || month == 6 && day < 9 || month == 7 && day < 8 || month == 8 && day < 9 || month == 9 && day < 11
          || month == 10 && day < 13 || month == 11 && day < 12) {
        adjMonth = month - 1;
      } else {
        // December uses day 8 as its threshold. Any month on or after its threshold keeps its own
        // number. A month above 12 passes through unchanged and would index past the 13 rows of
        // mingGongBranchTable, throwing ArrayIndexOutOfBoundsException.
        adjMonth = month == 12 && day < 8 ? month - 1 : month;
      }
    }

    // Logs the adjusted row before it is used to index the table.
    Log.v("", "" + adjMonth);
    // The column comes from branchIndexK, which returns 1 to 12, inside the 13 columns of
    // mingGongBranchTable. An unknown key falls back to column 1.
    int column = branchIndexK(columnKey);
    String cell = mingGongBranchTable[adjMonth][column];
    // The table cell is fed back through branchIndexJ to choose a column of pillarOffsetTable.
    // Cell values outside the keys branchIndexJ recognises quietly resolve to column 1.
    int offsetColumn = branchIndexJ(cell);
    int offsetRow = branchIndexI(offsetKey);
    // The result is the pillarOffsetTable entry followed by the branch cell. For example, adjMonth
    // 2, column 5, a cell mapping to 7 and an offset row of 3 give pillarOffsetTable[3][7] +
    // mingGongBranchTable[2][5].
    return pillarOffsetTable[offsetRow][offsetColumn] + cell;
  }

  // 命宫 from mingGongBranchTable at the given row
  public String mingGong(int row, String columnKey, String offsetKey) {
    // Same two-table lookup as mingGongByDate, but the caller supplies the row directly. row must
    // be 0 to 12, or the access throws ArrayIndexOutOfBoundsException.
    int column = branchIndexK(columnKey);
    String cell = mingGongBranchTable[row][column];
    int offsetColumn = branchIndexJ(cell);
    int offsetRow = branchIndexI(offsetKey);
    return pillarOffsetTable[offsetRow][offsetColumn] + cell;
  }

  // 身宫 from shenGongBranchTable at the given row
  public String shenGong(int row, String columnKey, String offsetKey) {
    // Mirrors mingGong but reads shenGongBranchTable, which also has 13 rows and 13 columns. The
    // offset step through pillarOffsetTable is identical.
    int column = branchIndexK(columnKey);
    String cell = shenGongBranchTable[row][column];
    int offsetColumn = branchIndexJ(cell);
    int offsetRow = branchIndexI(offsetKey);
    return pillarOffsetTable[offsetRow][offsetColumn] + cell;
  }

  // Row index into pillarOffsetTable; 1 when nothing matches
  public final int branchIndexI(String key) {
    // Each return covers two keys, giving rows 1 to 5 of the six-row pillarOffsetTable.
    if (key.equals("") || key.equals("")) return 1;
    if (key.equals("") || key.equals("")) return 2;
    if (key.equals("") || key.equals("")) return 3;
    if (key.equals("") || key.equals("")) return 4;
    if (key.equals("") || key.equals("")) return 5;
    // The fallback equals the first group's value, so an unknown key cannot be told apart from the
    // first pair by the result.
    return 1;
  }

  // 1-based branch index; 1 when nothing matches
  public final int branchIndexJ(String key) {
    // Twelve single-key tests in order. The first match wins, and the result stays within 1 to 12.
    if (key.equals("")) return 1;
    if (key.equals("")) return 2;
    if (key.equals("")) return 3;
    if (key.equals("")) return 4;
    if (key.equals("")) return 5;
    if (key.equals("")) return 6;
    if (key.equals("")) return 7;
    if (key.equals("")) return 8;
    if (key.equals("")) return 9;
    if (key.equals("")) return 10;
    if (key.equals("")) return 11;
    if (key.equals("")) return 12;
    // Unknown keys map to 1, just like the first key. This includes a table cell that is not
    // listed above.
    return 1;
  }

  // 1-based branch index; 1 when nothing matches
  public final int branchIndexK(String key) {
    // Same shape as branchIndexJ, with its own twelve keys. mingGongByDate, mingGong and shenGong
    // use it to pick the column of their branch table.
    if (key.equals("")) return 1;
    if (key.equals("")) return 2;
    if (key.equals("")) return 3;
    if (key.equals("")) return 4;
    if (key.equals("")) return 5;
    if (key.equals("")) return 6;
    if (key.equals("")) return 7;
    if (key.equals("")) return 8;
    if (key.equals("")) return 9;
    if (key.equals("")) return 10;
    if (key.equals("")) return 11;
    if (key.equals("")) return 12;
    return 1;
  }

  // ---------- All matchesXxx lookup methods ----------

  public boolean matchesGroupZ(String a, String b) {
    // Ten alternatives, each fixing the first argument to one value and accepting a set of second
    // values. The fifth and sixth alternatives accept four second values and the rest accept two.
    // The describe methods call it with a stem first and a branch second.
    return (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("") || b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("") || b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")));
  }

  /**
   * Twelve alternatives in a repeating pattern of three. The first of each three pairs the first
   * argument with v, and the next two pair it with b.
   */
  public boolean matchesTripleA(String a, String b, String v) {
    return (a.equals("") && v.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && v.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && v.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && v.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. The describe methods pass the month branch first and a stem second.
   */
  public boolean matchesGroupKK(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. Callers pass an existing branch first and the candidate branch second.
   */
  public boolean matchesGroupA(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Only two exact pairs. describeDay and describeMonth try it from both the year branch and the
   * day branch.
   */
  public boolean matchesGroupB(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs. Each describe method calls it with the year stem and the candidate branch.
   */
  public boolean matchesGroupO(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs, with a branch first and the candidate branch second. describeYear passes
   * only the day branch.
   */
  public boolean matchesGroupP(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. Every describe method passes the day branch and the candidate branch.
   */
  public boolean matchesGroupQ(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs over branches. Argument order matters, because each clause tests the first
   * argument against one value and the second against another.
   */
  public boolean matchesGroupR2(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. describeDay and describeMonth try it from both the year branch and the day
   * branch.
   */
  public boolean matchesGroupS(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs. It is tried with the year stem and again with the day stem, and the two calls
   * are joined by ||.
   */
  public boolean matchesGroupT2(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. Every describe method calls it with the day branch and the candidate
   * branch only.
   */
  public boolean matchesGroupU(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs keyed on a stem and a branch. Each describe method passes the year stem.
   */
  public boolean matchesGroupV(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs, called with the year stem first.
   */
  public boolean matchesGroupW(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs with the year stem first. Same shape as matchesGroupW, but with its own pairs.
   */
  public boolean matchesGroupEE(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Two exact pairs, the same shape as matchesGroupB. Argument order matters.
   */
  public boolean matchesGroupDD(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs. In every describe method the second value is compared against a whole pillar
   * string.
   */
  public boolean matchesGroupBB(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. describeYear tries only the day branch, while the other describe methods
   * also try the year branch.
   */
  public boolean matchesGroupX(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs, called in the same arrangement as matchesGroupX.
   */
  public boolean matchesGroupY(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs, called in the same arrangement as matchesGroupX.
   */
  public boolean matchesGroupCC(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs, with the year stem as the first argument in every call.
   */
  public boolean matchesGroupHH(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs, with the year stem first.
   */
  public boolean matchesGroupII(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs over branches, called in the same arrangement as matchesGroupP.
   */
  public boolean matchesGroupJJ(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. Every describe method passes the day branch first.
   */
  public boolean matchesGroupM2(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs. It is tried with both the year stem and the day stem.
   */
  public boolean matchesGroupN2(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. The day branch is the first argument in every caller.
   */
  public boolean matchesGroupL(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs. The day branch is the first argument in every caller, as for
   * matchesGroupL.
   */
  public boolean matchesGroupLL(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs with the month branch first. describeYear and describeDay call it;
   * describeMonth does not.
   */
  public boolean matchesGroupD(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten alternatives, each combining one first value with a choice of two second values. It is
   * tried from the year stem and from the day stem.
   */
  public boolean matchesGroupE(String a, String b) {
    return (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")))
        || (a.equals("") && (b.equals("") || b.equals("")));
  }

  /**
   * Twelve exact pairs over branches. describeDay and describeMonth try it from both the year
   * branch and the day branch.
   */
  public boolean matchesGroupFF(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Ten exact pairs. It is tried from the year stem and from the day stem.
   */
  public boolean matchesGroupG(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * True when the whole code equals one of three listed values. describeYear and describeDay pass
   * a full pillar.
   */
  public boolean matchesAnyLabel(String a) {
    return a.equals("") || a.equals("") || a.equals("");
  }

  /**
   * Static, unlike most matchers above. Twelve exact pairs, called with the day branch first in
   * every describe method.
   */
  public static boolean matchesAllEmptyC(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twelve exact pairs, tested in order. Because it is static, it can be called without an
   * instance.
   */
  public static boolean matchesListedPair(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Twenty exact pairs, tested in order. The || chain stops at the first pair that holds.
   */
  public static boolean matchesExtendedPair(String a, String b) {
    return (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""))
        || (a.equals("") && b.equals(""));
  }

  /**
   * Five alternatives, each accepting either of two first values with either of two second values,
   * so each alternative covers four combinations.
   */
  public static boolean matchesGroupF(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Same two-by-two shape as matchesGroupF, with its own values.
   */
  public static boolean matchesGroupH(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Two-by-two like matchesGroupF, except that the first alternative accepts four second values.
   */
  public static boolean matchesGroupI(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("") || b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Two-by-two like matchesGroupF. Here the second alternative is the one widened to four second
   * values.
   */
  public static boolean matchesGroupJ(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("") || b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Two-by-two like matchesGroupF. Here the third alternative is widened to four second values.
   */
  public static boolean matchesGroupK(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("") || b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Two-by-two like matchesGroupF. Here the fourth alternative is widened to four second values.
   */
  public static boolean matchesGroupN(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("") || b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Two-by-two like matchesGroupF. Here the fifth alternative is widened to four second values.
   */
  public static boolean matchesGroupM(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("") || b.equals("") || b.equals("")));
  }

  /**
   * Each of eight pairs is tested in both orders, so swapping the arguments never changes the
   * result.
   */
  public static boolean matchesSwappedPairO(String a, String b) {
    return (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""));
  }

  /**
   * Six pairs, each tested in both orders, so the result does not depend on argument order.
   */
  public static boolean matchesSwappedPairP(String a, String b) {
    return (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""));
  }

  /**
   * Six symmetric pairs, built like matchesSwappedPairP.
   */
  public static boolean matchesSwappedPairQ(String a, String b) {
    return (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""))
        || (a.equals("") && b.equals("")) || (b.equals("") && a.equals(""));
  }

  /**
   * Seven two-by-two alternatives, each accepting either of two first values with either of two
   * second values.
   */
  public static boolean matchesGroupR(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  /**
   * Seven two-by-two alternatives, the same shape as matchesGroupR.
   */
  public static boolean matchesOtherPairGroup(String a, String b) {
    return ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")))
        || ((a.equals("") || a.equals("")) && (b.equals("") || b.equals("")));
  }

  // The condition set depends on mode together with c
  public boolean matchesWithIndex(String a, String b, String c, int mode) {
    // && binds tighter than ||, so the first set applies when mode is 1 with one value of c, or
    // mode is 0 with another. Any other combination falls to the second set, including every mode
    // outside 0 and 1.
    if (mode == 1 && c.equals("") || mode == 0 && c.equals("")) {
      // First set: twelve exact pairs, with the branch of the existing pillar first and the
      // candidate branch second.
      return (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""));
    } else {
      // Second set of twelve exact pairs. Which set runs depends only on mode and c; a and b are
      // then tested against that set.
      return (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""))
          || (a.equals("") && b.equals(""));
    }
  }

  /**
   * Equal when both arguments map to the same label through lookupSymbolStem. Two codes that both
   * miss its groups get the same fallback label and so compare equal.
   */
  public static boolean sameStemCode(String a, String b) {
    if (lookupSymbolStem(a).equals(lookupSymbolStem(b))) {
      return true;
    }
    return false;
  }

  /**
   * Compares the labels lookupLabelS gives the two arguments. Codes that miss its groups get the
   * shared fallback, as in sameStemCode.
   */
  public static boolean sameBranchCode(String a, String b) {
    if (lookupLabelS(a).equals(lookupLabelS(b))) {
      return true;
    }
    return false;
  }

  // Label for a pair of values
  public static String growthStage(String a, String b) {
    // Twelve blocks of ten exact pairs. The blocks are tried in order, and the first block
    // containing a matching pair decides the returned label.
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    if (a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")
        || a.equals("") && b.equals("") || a.equals("") && b.equals("")) return "";
    // Returned when no pair in any of the twelve blocks matches.
    return "";
  }

  // ---------- month handling ----------

  // Month name to number
  public static int monthNumber(String name) {
    // Twelve names checked in order, giving 1 to 12.
    if (name.equals("")) return 1;
    if (name.equals("")) return 2;
    if (name.equals("")) return 3;
    if (name.equals("")) return 4;
    if (name.equals("")) return 5;
    if (name.equals("")) return 6;
    if (name.equals("")) return 7;
    if (name.equals("")) return 8;
    if (name.equals("")) return 9;
    if (name.equals("")) return 10;
    if (name.equals("")) return 11;
    if (name.equals("")) return 12;
    // -1 for an unknown name. Passed to mingGongByDate, it would reach the else branch unchanged
    // and index row -1, throwing ArrayIndexOutOfBoundsException.
    return -1;
  }

  // Looks up stemPairTable by the stem indexes of both arguments
  public static String shiShen(String first, String second) {
    // Both arguments are looked up with indexOfStem, so only values in HEAVENLY_STEMS yield a
    // table cell.
    int idx1 = indexOfStem(first);
    int idx2 = indexOfStem(second);
    // indexOfStem scans ten entries, so only its -1 for an unknown stem can trigger this return.
    if (idx1 < 0 || idx1 >= 10 || idx2 < 0 || idx2 >= 10) return "";
    // Both indexes shift by one, so row 0 and column 0 of the 11-by-11 table are not read here.
    // For example, stems at indexes 2 and 5 give stemPairTable[3][6].
    return stemPairTable[idx1 + 1][idx2 + 1];
  }

  // Appends a marker for each pair of values that occurs among the four parts
  public static String stemCombine(String first, String second, String third, String fourth) {
    // Starts empty and gains one marker for each block whose pair is present.
    String result = "";
    // Each block needs both of its values to be present somewhere among the four parts. They need
    // not be in a particular or adjacent part.
    if (matchesAnyB("", first, second, third, fourth) && matchesAnyB("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyB("", first, second, third, fourth) && matchesAnyB("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyB("", first, second, third, fourth) && matchesAnyB("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyB("", first, second, third, fourth) && matchesAnyB("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyB("", first, second, third, fourth) && matchesAnyB("", first, second, third, fourth)) {
      result = result + "";
    }
    // Empty when no listed pair is present. Markers appear in block order.
    return result;
  }

  // Check if needle matches any of the four parts
  public static boolean matchesAnyB(String needle, String first, String second, String third, String fourth) {
    // Checks the parts in order and stops at the first equal one. A null part throws
    // NullPointerException, because equals is called on it.
    if (first.equals(needle)) return true;
    if (second.equals(needle)) return true;
    if (third.equals(needle)) return true;
    return fourth.equals(needle);
  }

  // Each block appends one marker for a full triple, otherwise one per matching pair
  public static String branchTriCombine(String first, String second, String third, String fourth) {
    // Four blocks, each of which tests a three-value combination before falling back to pairs.
    String result = "";
    // When all three values occur, only the single triple marker is added, and the pair tests in
    // the else branch are skipped.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    } else {
      // Without the full triple, two pairs drawn from the three values are tested separately, and
      // each can add its own marker. One block can therefore add zero, one or two markers.
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    } else {
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    } else {
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    } else {
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
    }
    // Empty when no block found its triple or any of its pairs.
    return result;
  }

  // Returns true if any of the four parts equals needle
  public static boolean matchesAnyC(String needle, String first, String second, String third, String fourth) {
    // Same first-match check as matchesAnyB. The branch methods below use this one.
    if (first.equals(needle)) return true;
    if (second.equals(needle)) return true;
    if (third.equals(needle)) return true;
    return fourth.equals(needle);
  }

  // Appends a marker for each triple of values that occurs among the four parts
  public static String branchTriMeet(String first, String second, String third, String fourth) {
    String result = "";
    // Each block needs all three of its values present. Unlike branchTriCombine, there is no pair
    // fallback.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    // Empty when none of the four triples is complete among the parts.
    return result;
  }

  // Appends a marker for each pair of values that occurs among the four parts
  public static String branchSixCombine(String first, String second, String third, String fourth) {
    String result = "";
    // Six independent pair blocks, so several markers can be added for the same four parts.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    return result;
  }

  // Appends a marker for each pair of values that occurs among the four parts
  public static String branchClash(String first, String second, String third, String fourth) {
    String result = "";
    // Same six-pair structure as branchSixCombine, with its own values and markers.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    return result;
  }

  // Appends a marker for each pair of values that occurs among the four parts
  public static String branchHarm(String first, String second, String third, String fourth) {
    String result = "";
    // Same six-pair structure as branchSixCombine, with its own values and markers.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    return result;
  }

  // Like branchTriCombine for two blocks, then pair and repeated-value markers
  public static String branchPunish(String first, String second, String third, String fourth) {
    String result = "";
    // The first two blocks use the triple-or-pairs structure of branchTriCombine.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    } else {
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
    }
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    } else {
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
      if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
        result = result + "";
      }
    }
    // A plain pair test with no triple form.
    if (matchesAnyC("", first, second, third, fourth) && matchesAnyC("", first, second, third, fourth)) {
      result = result + "";
    }
    // countMatches >= 2 means the value appears in at least two of the four parts. For example,
    // first and third equal to it gives a count of 2 and adds the marker. Four such checks follow,
    // one per listed value.
    if (countMatches("", first, second, third, fourth) >= 2) {
      result = result + "";
    }
    if (countMatches("", first, second, third, fourth) >= 2) {
      result = result + "";
    }
    if (countMatches("", first, second, third, fourth) >= 2) {
      result = result + "";
    }
    if (countMatches("", first, second, third, fourth) >= 2) {
      result = result + "";
    }
    return result;
  }

  // The twelve hour pillars (groupK..groupO) for the day stem that starts the code
  public static String[] hourPillarsOf(String code) {
    // code must be non-empty, and only its first character is used. Five groups of two heads each
    // select one of groupK through groupO.
    String head = code.substring(0, 1);
    if (head.equals("") || head.equals("")) return groupK;
    if (head.equals("") || head.equals("")) return groupL;
    if (head.equals("") || head.equals("")) return groupM;
    if (head.equals("") || head.equals("")) return groupN;
    if (head.equals("") || head.equals("")) return groupO;
    // null when the first character matches no group, so callers must check the result before
    // indexing it.
    return null;
  }

  // The twelve month pillars (groupF..groupJ) for the year stem that starts the code
  public static String[] monthPillarsOf(String code) {
    // Same scheme as hourPillarsOf, choosing among groupF through groupJ.
    String head = code.substring(0, 1);
    if (head.equals("") || head.equals("")) return groupF;
    if (head.equals("") || head.equals("")) return groupG;
    if (head.equals("") || head.equals("")) return groupH;
    if (head.equals("") || head.equals("")) return groupI;
    if (head.equals("") || head.equals("")) return groupJ;
    // null for an unmatched first character.
    return null;
  }

  // Label for a stem-branch pair from the 60-entry cycle
  public static String naYin(String code) {
    // Thirty tests, each accepting two codes and returning the label shared by that pair, so sixty
    // codes map onto thirty labels. The first matching test wins.
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    // Fallback label for a code outside the listed pairs. Unlike kongWang, this method never
    // returns null.
    return "";
  }

  /**
   * Six groups of ten codes, tested in order, sixty codes in total. Each group returns one label.
   */
  public static String kongWang(String code) {
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    // null, not a label, for an unmatched code, so callers that concatenate or compare the result
    // must handle it.
    return null;
  }

  /**
   * Five groups of two codes, each returning one label.
   */
  public static String stemElement(String code) {
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    // null when none of the five groups matches.
    return null;
  }

  /**
   * Two groups of five codes, each returning one label. Any other code gets the fallback, never
   * null.
   */
  public static String lookupLabelS(String code) {
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    return "";
  }

  /**
   * Five groups covering twelve codes: four groups of two and one group of four.
   */
  public static String branchElement(String code) {
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    // null when no group matches.
    return null;
  }

  /**
   * Five groups of two codes. Unlike stemElement, an unmatched code returns a string label instead
   * of null.
   */
  public static String lookupDefaultLabel(String code) {
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("")) return "";
    return "";
  }

  // Count how many of the four parts equal needle
  public static int countMatches(String needle, String first, String second, String third, String fourth) {
    // Counts across all four parts with no early exit, so the result is 0 to 4.
    int count = 0;
    if (first.equals(needle)) count++;
    if (second.equals(needle)) count++;
    if (third.equals(needle)) count++;
    if (fourth.equals(needle)) count++;
    return count;
  }

  /**
   * Two groups of six codes, each with its own label. Other codes get the fallback, which
   * sameStemCode compares like any other label.
   */
  public static String lookupSymbolStem(String code) {
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("")) return "";
    if (code.equals("") || code.equals("") || code.equals("") || code.equals("")
        || code.equals("") || code.equals("")) return "";
    return "";
  }
}
