package com.jalvano.nateng.account;

import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.main.view.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void registeredDoctorLogsInToMain() throws Exception {
        register("Doctor", "13900000001", "secret1");
        login("13900000001", "secret1");
        next(MainActivity.class);
    }
}
