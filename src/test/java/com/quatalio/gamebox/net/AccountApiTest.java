/*
 * Drives the account, feedback and image endpoints against a local server through GameboxApi. Each
 * test logs in through the base class helper when the calls need a token. server.getCode reads the
 * verification code the server issued, so the code flows run without a phone. Each step is
 * asserted by its response code, and later logins prove the password and phone changes took
 * effect.
 */
package com.quatalio.gamebox.net;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.bean.ImgMd5Parcel;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.utils.FileManager;
import com.quatalio.gamebox.utils.StringUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Accounts, feedback and image upload, sent as the account, settings and publish code sends them. */
public class AccountApiTest extends BackendTestBase {

    @Test
    public void registerWithCodeThenChangePasswordAndPhone() {
        Map<String, Object> phone = new HashMap<>();
        phone.put("mobile", "13900000009");
        // The code must be requested first; the server issues one per mobile that getCode reads
        // back.
        assertEquals(200, get(api.getPhoneCode(context, phone)).getCode());
        Map<String, Object> reg = new HashMap<>();
        reg.put("mobile", "13900000009");
        reg.put("mobile_code", server.getCode("13900000009"));
        // Registration sends MD5 hashes of the password and its repeat.
        reg.put("password", StringUtils.stringToMD5("secret1"));
        reg.put("password2", StringUtils.stringToMD5("secret1"));
        LoginParcel registered = get(api.getRegister(context, reg));
        assertEquals(200, registered.getCode());
        // After registering, the bound phone appears in the login data's bind entry.
        assertEquals("13900000009", registered.getData().getBind().get_$5().getTid());

        // editPwd needs the token stored by login.
        login("13900000009", "secret1");
        assertEquals(200, get(api.editPwd(context, "secret1", "secret2", "secret2")).getCode());
        // Each sendMobileCode type pairs with the step after it: 1 before oldMobile, 2 before
        // newMobile, 3 before findPwd.
        assertEquals(200, get(api.sendMobileCode(context, "13900000009", 1)).getCode());
        assertEquals(200, get(api.oldMobile(context, "13900000009", server.getCode("13900000009"))).getCode());
        assertEquals(200, get(api.sendMobileCode(context, "13900000010", 2)).getCode());
        assertEquals(200, get(api.newMobile(context, "13900000010", server.getCode("13900000010"))).getCode());
        // Logging in with the new phone and second password proves both changes.
        login("13900000010", "secret2");

        assertEquals(200, get(api.sendMobileCode(context, "13900000010", 3)).getCode());
        // findPwd works without the old password, given a fresh code for the current phone.
        assertEquals(200, get(api.findPwd(context, "13900000010", server.getCode("13900000010"), "secret3", "secret3")).getCode());
        login("13900000010", "secret3");
    }

    @Test
    public void wrongPasswordAndEarlyCodeAreRefused() {
        assertEquals(ResponseCode.Code.ACCOUNT_ERROR.getCode(),
                get(api.getLogin(context, "13800000001", "", "not-it", 5, "", "")).getCode());
        assertEquals(ResponseCode.Code.ACCOUNT_UNFOUND.getCode(),
                get(api.getLogin(context, "13899999999", "", "gamebox123", 5, "", "")).getCode());
        Map<String, Object> phone = new HashMap<>();
        phone.put("mobile", "13900000011");
        assertEquals(200, get(api.getPhoneCode(context, phone)).getCode());
        // A second code request for the same phone straight after the first is refused with 20001.
        assertEquals(20001, get(api.getPhoneCode(context, phone)).getCode());
        // No login happens in this test, so editPwd has no token and gets OP_TOKEN_UNFOUND.
        assertEquals(ResponseCode.Code.OP_TOKEN_UNFOUND.getCode(), get(api.editPwd(context, "a", "b", "b")).getCode());
    }

    @Test
    public void feedbackIsTaken() throws IOException {
        // feedback returns a raw body, so the code is read from its JSON by hand.
        assertEquals(200, new JsonParser().parse(get(api.feedback(context, "下载太慢", "qq 10001")).string())
                .getAsJsonObject().get("code").getAsInt());
        // Content of only a space is refused with 605.
        assertEquals(605, new JsonParser().parse(get(api.feedback(context, " ", "")).string())
                .getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void uploadedImageIsKnownByMd5AndPublished() throws IOException {
        String uid = login("13800000001", "gamebox123").getUid();
        File picture = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // An unknown MD5 returns an empty list, which tells the caller to upload the file.
        String md5 = FileManager.getFileMD5(picture.getPath());
        assertTrue(get(api.checkImgMd5(context, md5)).getData().isEmpty());
        // One form part named image1 carrying the file.
        List<MultipartBody.Part> parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image1", picture.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), picture))
                .build().parts();
        ImgMd5Parcel uploaded = get(api.uploadPic(context, parts)).getData().get(0);
        assertEquals(md5, uploaded.getFile_md5());
        // After upload, the same MD5 finds the stored image by id, so it need not be sent again.
        assertEquals(uploaded.getId(), get(api.checkImgMd5(context, md5)).getData().get(0).getId());

        ImgParcel img = new ImgParcel();
        // The published image URL is the upload's domain followed by its path.
        img.setImg(uploaded.getDomain() + uploaded.getPath());
        img.setId(uploaded.getId());
        assertEquals(200, get(api.publishDynamic(context, "新截图", new Gson().toJson(Collections.singletonList(img)))).getCode());
        // The newest dynamic of this user comes first and carries the image as published.
        ImgParcel shown = get(api.getMyDynamicList(context, 1, 15, uid)).getData().getList().get(0).getImgs().get(0);
        assertEquals(img.getImg(), shown.getImg());
    }
}
