/*
 * Displays a fixed terms-of-use and privacy-policy screen as a single Android activity. Every
 * heading and body text is held in a public String field, and onCreate inflates the
 * activity_tk_note layout, looks up each TextView by id and copies the matching field into it. The
 * back image gets a TkNoteBackListener built around this activity. The static finishNote helper
 * closes whichever instance it is given.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import common.base.app.listener.TkNoteBackListener;

public class TkNote extends Activity {
    /**
     * Introductory paragraph shown above the numbered sections, in the n_title view. Its leading
     * spaces are kept as written, so they display as an indent before the first character.
     */
    public String agreementPreamble = "        欢迎使用八字排盘宝安卓版(简称'本应用')及其提供的服务，为了更好的使用该软件,请你必须仔细阅读《八字排盘宝使用条款&隐私政策》(简称'该条款')，尤其是其中的免责部分。该软件的使用和该条款是不可分割的，用户同意该条款才能使用本应用，否则无权使用，用户一旦使用本应用即视为同意该条款。若用户不同意该条款，应当立即停止使用本应用。";

    /**
     * Terms-of-use sections come in heading and body pairs numbered 1 to 9. The number is part of
     * the heading text itself, so reordering sections means editing these strings and the n1 to n9
     * assignments in onCreate together.
     */
    public String headingAboutApp = "1.关于应用";
    public String aboutAppText = "本应用是一款融八字排盘、八字交流和八字测算与一体的软件，功能简洁实用，高效优雅。";

    public String headingBaziChart = "2.八字排盘";
    public String baziChartText = "八字排盘是本应用的基本功能之一，用户无需注册即可使用该功能。该软件的排盘结果是一种参考，并不保证排盘结果的正确性，用户需要自行辨识，由排盘产生的一切后果与本应用无关。";

    public String headingCaseCollection = "3.案例收藏";
    public String caseCollectionText = "案例收藏是该软件的基本功能之一，方便用户收集整理八字案例，用户无需注册即可使用该功能。案例收藏本地存储，其数据会受到多方的威胁，该软件无义务确保收藏数据的安全性，不承担本应用使用过程中(包括升级)收藏数据的损坏、丢失责任。";

    public String headingRegistration = "4.用户注册";
    public String registrationText = "本应用的部分功能需要用户注册，并登录后才能使用。用户注册时必须提供本人的电话号码，并确保自己已经年满18周岁。";

    public String headingPracticeAndCases = "5.休闲练习&案例交流";
    /**
     * The "\n\n" puts a blank line between parts a) and b) inside the same body TextView.
     */
    public String practiceAndCasesText = "a)休闲练习模块中用户通过出题、答题的形式进行交流学习，提高实战技能。该模块的习题以及答案均由用户提供，软件不确保其真实性与合理性。用户在使用该功能的过程中，应该对问题和答案自行甄别，切勿盲目信从\n\n" +
            "b)案例交流模块中用户通过分享案例和论断，以及评论的形式进行交流学习。该模块的案例、论断和评论均由用户提供，软件不确保其真实性与合理性。用户在使用该功能的过程中，应该对案例、论断和评论自行甄别，切勿盲目信从";

    public String headingEntertainment = "6.测算娱乐";
    public String entertainmentText = "本软件提供两种测算功能，八字分析测试和称骨测算，这两个功能均为娱乐性测算，旨在交流学习和闲暇娱乐。用户切勿迷信测算结果，测算功能产生的一切后果，与本软件无关";

    public String headingDataSecurity = "7.数据安全";
    /**
     * Each "\n" before a numbered clause starts it on a new line within one TextView, instead of
     * needing a separate view per clause.
     */
    public String dataSecurityText = "用户在使用本应用的部分功能(如案例交流，休闲练习、测算等)时，会上传八字案例和答题等信息。该软件会尽一切合理的努力保障用户在使用过程中的数据安全存储，但该软件不能就此完全确保，包括但不限于以下形式：\n" +
            "(1)该软件不对用户使用过程中相关数据的删除或储存失败负责；\n" +
            "(2)该软件有权根据实际情况自行决定用户数据的最长储存期限，用户可根据自己的需要自行备份相关数据。\n" +
            "(3)如果用户停止使用本软件及服务或服务被终止或取消，该软件可从服务器上永久地删除该用户的数据。";

    public String headingProhibitions = "8.用户禁忌";
    public String prohibitionsText = "用户使用本应用过程中，不得从事以下行为，包括但不限于：\n" +
            "(1)发布、传播违反国家法律、危害国家安全统一、社会稳定、公序良俗、社会公德以及侮辱、诽谤、淫秽、暴力的内容；\n" +
            "(2)发布虚构八字、事实、隐瞒真相以误导、欺骗他人；\n" +
            "(3)从事其他违反法律法规、政策及公序良俗、社会公德等的行为。\n" +
            "用户从事以上行为，一经发现，本应用有权在不通知用户的情况下，对用户的账号进行禁用或删除，并视情况进行法律途经的处理。";

    public String headingMembership = "9.会员服务";
    /**
     * The trailing "\n" leaves an empty last line under clause (2), unlike the other body strings.
     */
    public String membershipText = "(1)本应用的部分功能属于会员专属功能，在试用期结束后，需要用户升级为会员后才能完整使用；\n" +
            "(2)会员专属功能服务期限设定在会员有效期限内，且不超过本应用的存在期限，即本应用因为某种原因彻底下架，则会员服务自动终止。\n";

    /**
     * The privacy-policy part starts here and restarts its numbering at 1. It is shown in the ys*
     * views rather than the n* views.
     */
    public String headingPrivacyPolicy = "隐私政策";
    /**
     * This intro paragraph goes into the view named ysdl_title, even though it is body text rather
     * than a heading.
     */
    public String privacyPolicyText = "        本应用尊重并保护所有用户的个人隐私权。本应用会按照本隐私权政策的规定使用和披露您的个人信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用不时更新本隐私权政策。 您在同意本应用使用条款之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本应用使用条款不可分割的一部分。";

    public String headingScope = "1.适用范围";
    public String scopeText = "在您注册帐号时，您根据本应用要求提供的个人注册信息；\n" +
            "您了解并同意，以下信息不适用本隐私权政策：\n" +
            "(1)本应用收集到的您在本应用发布的有关信息数据，包括但不限于习题、回答、案例、评论等信息；\n" +
            "(2)违反法律规定或违反本应用规则行为及本应用对您采取的措施。";

    public String headingInfoUse = "2.信息使用";
    public String infoUseText = "(1)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n" +
            "(2)本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。\n" +
            "(3)为服务用户的目的，本应用可能会通过使用您的个人信息，向您提供您感兴趣的信息。";

    public String headingInfoDisclosure = "3.信息披露";
    public String infoDisclosureText = "在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n" +
            "(1)经您事先同意，向第三方披露；\n" +
            "(2)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n" +
            "(3)根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
            "(4)如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；\n" +
            "(5)其它本应用根据法律、法规或者网站政策认为合适的披露。";

    public String headingInfoSecurity = "4.信息安全";
    public String infoSecurityText = "(1)本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。\n" +
            "(2)在使用本应用的过程中，如您发现自己的个人信息泄密，请您立即向本应用反馈，以便本应用采取相应措施。";


    /**
     * Static helper that ends the given activity. A null argument fails with a
     * NullPointerException at the finish() call.
     */
    public static void finishNote(TkNote tkNote) {
        tkNote.finish();
    }


    /**
     * super.onCreate and setContentView must run before any findViewById call. Without the
     * inflated layout the lookups return null, and the setText calls below throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_note);

        ImageView back_btn = findViewById(R.id.activity_tk_note_view_title_back_iv);
        // The listener is handed this activity instance, so it has a reference to the screen it
        // belongs to.
        back_btn.setOnClickListener(new TkNoteBackListener(this));

        // Each id must exist in activity_tk_note. A missing or misspelled id gives null here and
        // only fails later, at that view's setText call.
        TextView n_title = findViewById(R.id.tk_note_n_title);
        TextView title = findViewById(R.id.tk_note_tk_title_tv);
        TextView n1_title = findViewById(R.id.tk_note_n1_title_tv);
        TextView n1 = findViewById(R.id.tk_note_n1_tv);
        TextView n2_title = findViewById(R.id.tk_note_n2_title_tv);
        TextView n2 = findViewById(R.id.tk_note_n2_tv);
        TextView n3_title = findViewById(R.id.tk_note_n3_title_tv);
        TextView n3 = findViewById(R.id.tk_note_n3_tv);
        TextView n4_title = findViewById(R.id.tk_note_n4_title_tv);
        TextView n4 = findViewById(R.id.tk_note_n4_tv);
        TextView n5_title = findViewById(R.id.tk_note_n5_title_tv);
        TextView n5 = findViewById(R.id.tk_note_n5_tv);
        TextView n6_title = findViewById(R.id.tk_note_n6_title_tv);
        TextView n6 = findViewById(R.id.tk_note_n6_tv);
        TextView n7_title = findViewById(R.id.tk_note_n7_title_tv);
        TextView n7 = findViewById(R.id.tk_note_n7_tv);
        TextView n8_title = findViewById(R.id.tk_note_n8_title_tv);
        TextView n8 = findViewById(R.id.tk_note_n8_tv);
        TextView n9_title = findViewById(R.id.tk_note_n9_title_tv);
        TextView n9 = findViewById(R.id.tk_note_n9_tv);

        TextView ys_title = findViewById(R.id.tk_note_ys_title_tv);
        TextView ysdl_title = findViewById(R.id.tk_note_ysdl_title_tv);
        TextView ys1_title = findViewById(R.id.tk_note_ys1_title_tv);
        TextView ys1 = findViewById(R.id.tk_note_ys1_tv);
        TextView ys2_title = findViewById(R.id.tk_note_ys2_title_tv);
        TextView ys2 = findViewById(R.id.tk_note_ys2_tv);
        TextView ys3_title = findViewById(R.id.tk_note_ys3_title_tv);
        TextView ys3 = findViewById(R.id.tk_note_ys3_tv);
        TextView ys4_title = findViewById(R.id.tk_note_ys4_title_tv);
        TextView ys4 = findViewById(R.id.tk_note_ys4_tv);
        TextView master = findViewById(R.id.tk_note_n_master);

        // The page title ("使用条款", "terms of use") is a local literal, unlike the section texts,
        // which come from fields.
        String t = "使用条款";
        title.setText(t);
        // TkNote.this is the same object as this here, since no inner class is involved. The
        // preamble fills n_title, then heading and body fields fill n1_title/n1 through
        // n9_title/n9 in order.
        n_title.setText(TkNote.this.agreementPreamble);
        n1_title.setText(TkNote.this.headingAboutApp);
        n1.setText(TkNote.this.aboutAppText);
        n2_title.setText(TkNote.this.headingBaziChart);
        n2.setText(TkNote.this.baziChartText);
        n3_title.setText(TkNote.this.headingCaseCollection);
        n3.setText(TkNote.this.caseCollectionText);
        n4_title.setText(TkNote.this.headingRegistration);
        n4.setText(TkNote.this.registrationText);
        n5_title.setText(TkNote.this.headingPracticeAndCases);
        n5.setText(TkNote.this.practiceAndCasesText);
        n6_title.setText(TkNote.this.headingEntertainment);
        n6.setText(TkNote.this.entertainmentText);
        n7_title.setText(TkNote.this.headingDataSecurity);
        n7.setText(TkNote.this.dataSecurityText);
        n8_title.setText(TkNote.this.headingProhibitions);
        n8.setText(TkNote.this.prohibitionsText);
        n9_title.setText(TkNote.this.headingMembership);
        n9.setText(TkNote.this.membershipText);

        // Privacy part: the heading goes to ys_title, the intro to ysdl_title, then sections 1 to
        // 4 to ys1 through ys4.
        ys_title.setText(TkNote.this.headingPrivacyPolicy);
        ysdl_title.setText(TkNote.this.privacyPolicyText);
        ys1_title.setText(TkNote.this.headingScope);
        ys1.setText(TkNote.this.scopeText);
        ys2_title.setText(TkNote.this.headingInfoUse);
        ys2.setText(TkNote.this.infoUseText);
        ys3_title.setText(TkNote.this.headingInfoDisclosure);
        ys3.setText(TkNote.this.infoDisclosureText);
        ys4_title.setText(TkNote.this.headingInfoSecurity);
        ys4.setText(TkNote.this.infoSecurityText);

        // The bottom view named master gets the app's name as a literal string, not from a field.
        master.setText("八字排盘宝");


    }

}
