# Applies the cycle step's fragment changes to a fragment dir (argv[1]): staged members appended, wiring lines.
import sys,os
d=sys.argv[1]
def rd(p): return open(p).read()
def app(frag, files):
    p=os.path.join(d,frag+'.java'); s=rd(p)
    for f in files:
        t=rd(f)
        if not s.endswith('\n'): s+='\n'
        s+='\n'+t
    open(p,'w').write(s)
def rep(frag,a,b):
    p=os.path.join(d,frag+'.java'); s=rd(p)
    assert s.count(a)==1,(frag,a)
    open(p,'w').write(s.replace(a,b))
# menu: staged members + toolbar wiring (MainActivityClickListener)
app('menu',['/tmp/menu_new/install-buildMenuItems.java','/tmp/menu_new/install-showToolOrderSheet.java'])
rep('menu','''                        keyboardListener.onEnd(animation);
                    }
                });
    }
''','''                        keyboardListener.onEnd(animation);
                    }
                });
        // The toolbar, the error page and the find bar run through MainActivityClickListener.
        binding.backButton.setOnClickListener(new MainActivityClickListener(this, 4));
        binding.forwardButton.setOnClickListener(new MainActivityClickListener(this, 5));
        binding.homeButton.setOnClickListener(new MainActivityClickListener(this, 6));
        binding.aiButton.setOnClickListener(new MainActivityClickListener(this, 12));
        binding.tabsButton.setOnClickListener(new MainActivityClickListener(this, 7));
        binding.menuButton.setOnClickListener(new MainActivityClickListener(this, 8));
        binding.errorRetryButton.setOnClickListener(new MainActivityClickListener(this, 10));
        binding.errorHomeButton.setOnClickListener(new MainActivityClickListener(this, 11));
        binding.infoIcon.setOnClickListener(new MainActivityClickListener(this, 14));
        findViewById(R.id.find_previous_button).setOnClickListener(new MainActivityClickListener(this, 1));
        findViewById(R.id.find_next_button).setOnClickListener(new MainActivityClickListener(this, 2));
        findViewById(R.id.find_close_button).setOnClickListener(new MainActivityClickListener(this, 3));
    }
''')
p=os.path.join(d,'menu.java'); s=rd(p); open(p,'w').write('import unnamed.MainActivityClickListener;\n'+s)
# settings: staged members, settings rows through DialogClickListener3 5, credential dialog save
app('settings',['/tmp/cycle/settings-extra.java'])
_s=rd(os.path.join(d,'settings.java')); _a,_b=('primary','callback') if 'item.primary' in _s else ('dismiss','task')
rep('settings','''            row.setOnClickListener(v -> {
                if (item.%s) {
                    dialog.dismiss();
                }
                item.%s.invoke();
            });''' % (_a,_b),'''            row.setOnClickListener(new DialogClickListener3(item, dialog, this));''')
rep('settings','''                .create();
        dialog.show();
    }''','''                .create();
        dialog.setOnShowListener(new EditDialogShowListener(dialog, credential, usernameInput, passwordInput, this, origin, title));
        dialog.show();
    }''')
p=os.path.join(d,'settings.java'); s=rd(p); open(p,'w').write('import unnamed.DialogClickListener3;\nimport unnamed.EditDialogShowListener;\n'+s)
# library: Q1 members
app('library',['/work/main/src/pending/staged/library-q1.java'])
# account: account sheet members + sync launcher registration (ActionCallback 0)
app('account',['/tmp/cycle/account-extra.java'])
rep('account','''        AccountSessions.loadSyncSwitch(this);
    }''','''        AccountSessions.loadSyncSwitch(this);
        syncLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (androidx.activity.result.ActivityResultCallback) new ActionCallback(this, 0));
    }''')
print('patched',d)
